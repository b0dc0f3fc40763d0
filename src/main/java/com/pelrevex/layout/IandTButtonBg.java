/*
 * Subclass of IandTButton with a transparent background that swaps both image and text colour as
 * its drawable state changes. It starts with the unclickable image and the menu_f_un colour.
 * drawableStateChanged then picks the clickable image with menu_f, or the other pair, based on the
 * drawable state array's length. setImage replaces the pair of images used by that choice.
 */
package com.pelrevex.layout;

import android.content.Context;

import com.EVVILOR.AirMV.activity.R;

public class IandTButtonBg extends IandTButton {
    private final String TAG = "IandTButtonBg";
    /**
     * These shadow the parent's private fields; this class's state switching reads only these
     * copies.
     */
    private int unClickableImageresId = 0;
    private int ClickableImageresId = 0;

	public IandTButtonBg(Context context, final int imageresId,final int unClickableImageresId,final int textId) {
		super(context, imageresId, unClickableImageresId, textId);
		this.unClickableImageresId = unClickableImageresId;
		this.ClickableImageresId = imageresId;
		setImageResource(unClickableImageresId);
		setBackgroundRes(R.color.Transparent);
		setTextColor(getResources().getColor(R.color.menu_f_un));
	}

	@Override  
    protected void drawableStateChanged() {  
        // Exactly three state entries selects the clickable image and menu_f; any other count
        // selects the unclickable pair.
        if(getDrawableState().length == 3)
        {
        	setImageResource(ClickableImageresId);
        	setTextColor(getResources().getColor(R.color.menu_f));
        }
        else
        {
        	setImageResource(unClickableImageresId);
        	setTextColor(getResources().getColor(R.color.menu_f_un));
        }
        // Must run so the base class still applies the new state to the background and children.
        super.drawableStateChanged();  
    }  
    
    /**
     * Only stores the ids; the shown image changes at the next drawable state change.
     */
    public void setImage(int imageesId, int unClickableImageresId){
        this.unClickableImageresId = unClickableImageresId;
        this.ClickableImageresId = imageesId;
    }
}
