/*
 * Shows the dialog as soon as it is constructed, so creating the object is the whole call. The
 * names come from a string array resource, each row is inflated from txt_dialog_list_row with the
 * name in txt_textView, and a tap passes that name on unchanged.
 */
package com.ixlavik.txtread;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.EVVILOR.AirMV.activity.R;

/**
 * The reader's encoding menu: lists the encodings of txt_encoding_list and hands the chosen name to
 * TxtReadActivity.setEncoding, which reads the text again with it.
 */
public class EncodingList {

	public EncodingList(final TxtReadActivity activity) {
		final String[] encodings = activity.getResources().getStringArray(R.array.txt_encoding_list);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.txt_change_encoding)
				.setAdapter(new ArrayAdapter<String>(activity, R.layout.txt_dialog_list_row, R.id.txt_textView, encodings),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is the tapped row's position, so it indexes the same array
								// the adapter was built from.
								activity.setEncoding(encodings[which]);
							}
						}).show();
	}
}
