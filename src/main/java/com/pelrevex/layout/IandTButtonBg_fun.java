/*
 * Same state-driven image swap as IandTButtonBg, but the text colour stays fixed at fun_text. It
 * also applies a small text appearance and 2 px vertical text padding. The constructor shows the
 * unclickable image first. drawableStateChanged then picks an image from the drawable state
 * array's length. setImage stores a new pair of images and shows the unclickable one at once.
 */
package com.pelrevex.layout;

import android.content.Context;

import com.EVVILOR.AirMV.activity.R;

public class IandTButtonBg_fun extends IandTButton {
    private final String TAG = "IandTButtonBg";
    private int unClickableImageresId = 0;
    private int ClickableImageresId = 0;

	public IandTButtonBg_fun(Context context, int imageresId,
			int unClickableImageresId, int textId) {
		super(context, imageresId, unClickableImageresId, textId);
		this.unClickableImageresId = unClickableImageresId;
		this.ClickableImageresId = imageresId;
		// Goes through the parent's mContext, which the four-argument super constructor sets.
		setTextAppearance(android.R.style.TextAppearance_Small);
		setImageResource(unClickableImageresId);
		setBackgroundRes(R.color.Transparent);
		setTextColor(getResources().getColor(R.color.fun_text));	
		setTextPending();
	}
	
	@Override  
    protected void drawableStateChanged() {  
        // Three state entries shows the clickable image; any other count shows the unclickable
        // one, and the text colour is left alone.
        if(getDrawableState().length == 3)
        {
        	setImageResource(ClickableImageresId);
        }
        else
        {
        	setImageResource(unClickableImageresId);
        }
        super.drawableStateChanged();  
    }  
    
    public void setImage(int imageesId, int unClickableImageresId){
        this.unClickableImageresId = unClickableImageresId;
        this.ClickableImageresId = imageesId;
        // Unlike IandTButtonBg, applies the new unclickable image right away instead of waiting
        // for a state change.
        setImageResource(unClickableImageresId);
    }

}
