/*
 * A vertical LinearLayout button that shows an ImageView above a single-line TextViewAutoSize,
 * with zero padding and full parent width. Both constructors build the same view tree. Only the
 * four-argument one records a second image and the Context. setButtonClickable switches the view's
 * clickable and focusable state, the Clickable field and the shown image together. The text and
 * image setters delegate to the child views, and subclasses use them to restyle the button.
 */
package com.pelrevex.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;

import xm.view.TextView.TextViewAutoSize;

public class IandTButton extends LinearLayout {
	private final String TAG = "IandTButton";
	private ImageView mButtonImage = null;
	private Context mContext;
	public TextView mButtonText = null;
	/**
	 * Image shown when the button is set unclickable; it stays 0 unless the four-argument
	 * constructor is used.
	 */
	private int unClickableImageresId = 0;
	private int ClickableImageresId = 0;
	/**
	 * Mirrors the state last set through the constructor or setButtonClickable; getClickable reads
	 * it, not the View's own flag.
	 */
	private boolean Clickable = true;
	
	/**
	 * Leaves mContext null and unClickableImageresId at 0.
	 */
	public IandTButton(Context context, int imageresId, int textId) {
		super(context);
		ClickableImageresId = imageresId;
		mButtonImage = new ImageView(context);
		mButtonText = new TextViewAutoSize(context);
		setImageResource(imageresId);
		mButtonImage.setPadding(0, 0, 0, 0);
		setText(textId);
		setTextColor(Color.BLACK);		
		mButtonText.setPadding(0, 0, 0, 0);
		setClickable(true);
		setFocusable(true);
		Clickable = true;
		setBackgroundResource(R.drawable.toolsbuttonstyle);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mButtonImage.setScaleType(ScaleType.CENTER_INSIDE);
		mButtonText.setGravity(Gravity.CENTER_HORIZONTAL);
		mButtonText.setSingleLine(true);
        mButtonText.setLines(1);
		setPadding(0, 0, 0, 0);
		// Fills the parent's width and wraps the height of the image plus one text line.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Order matters: image is added first, so it sits above the text.
		addView(mButtonImage);
		addView(mButtonText);
	}

	public IandTButton(Context context, int imageresId,
			int unClickableImageresId, int textId) {
		super(context);
		mContext = context;
		this.unClickableImageresId = unClickableImageresId;
		ClickableImageresId = imageresId;
		mButtonImage = new ImageView(context);
		mButtonText = new TextViewAutoSize(context);
		setImageResource(imageresId);
		mButtonImage.setPadding(0, 0, 0, 0);
		setText(textId);
		setTextColor(Color.BLACK);
		mButtonText.setPadding(0, 0, 0, 0);
		setClickable(true);
		setFocusable(true);
		Clickable = true;
		setBackgroundResource(R.drawable.toolsbuttonstyle);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mButtonImage.setScaleType(ScaleType.CENTER_INSIDE);
		mButtonText.setGravity(Gravity.CENTER_HORIZONTAL);
		mButtonText.setSingleLine(true);
		mButtonText.setLines(1);
		setPadding(0, 0, 0, 0);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(mButtonImage);
		addView(mButtonText);
	}

	public void setBackgroundRes(int id) {
		setBackgroundResource(id);
	}
	
	public boolean getClickable(){
		return Clickable;
	}
	
	/**
	 * Keeps the View flags, the Clickable field and the image in step; false shows the unclickable
	 * image.
	 */
	public void setButtonClickable(boolean isClickable) {
		if (isClickable == true) {
			setClickable(true);
			setFocusable(true);
			Clickable = true;
			setImageResource(ClickableImageresId);
		} else {
			setClickable(false);
			setFocusable(false);
			Clickable = false;
			setImageResource(unClickableImageresId);
		}
	}

	public void setImageResource(final int id) {
		mButtonImage.setImageResource(id);
	}

	public void setText(final int id) {
		mButtonText.setText(id);
	}
	
	/**
	 * Returns a String copy, so later edits to the TextView don't change it.
	 */
	public CharSequence getText() {
		return mButtonText.getText().toString();
	}

	public void setText(final CharSequence text) {
		mButtonText.setText(text);
	}

	public void setTextColor(final int color) {
		mButtonText.setTextColor(color);
	}
	
	/**
	 * Adds 2 px of padding above and below the text only.
	 */
	public void setTextPending() {
		
		mButtonText.setPadding(0, 2, 0, 2);
	}
	
	public void setTextSize(final float size){
		mButtonText.setTextSize(size);
	}
	
	/**
	 * TextView reports size in pixels, whereas setTextSize(float) takes scaled units, so the two
	 * don't round-trip.
	 */
	public float getTextSize(){
		return mButtonText.getTextSize();
	}
	
	public void setTextAppearance(int id){
		// Uses mContext, which only the four-argument constructor sets.
		mButtonText.setTextAppearance(mContext, id);
	}
}
