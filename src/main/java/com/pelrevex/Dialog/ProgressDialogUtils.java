/*
 * Builds a new WaitProgressDialog for the given context and returns it as a plain Dialog for the
 * caller to show and dismiss.
 */
package com.pelrevex.Dialog;

import android.app.Dialog;
import android.content.Context;

import xm.android.Dialog.WaitProgressDialog;

public class ProgressDialogUtils {

	public static Dialog getProgressDialog(Context mcontext) {
    	
        Dialog dialog = new WaitProgressDialog(mcontext);
        
        return dialog;
    }
}
