/*
 * Both methods only fire broadcasts and return at once; nothing here touches the UI. The action
 * strings and the extra key must match what the receiving side registers for.
 */
package com.pelrevex.tools;

import android.content.Context;
import android.content.Intent;

/**
 * Messages for the main screen, sent as broadcasts that mainActivity's receiver turns into
 * toasts, so they can be sent from any thread.
 */
public class Messager {

	/**
	 * The text goes in the extra "ResString" of action com.print.message.
	 */
	public static void sendMessage(Context context, String msg) {
		Intent intent = new Intent("com.print.message");
		intent.putExtra("ResString", msg);
		context.sendBroadcast(intent);
	}

	/**
	 * Reports an operation the WebDAV server refused (403); the main screen shows failed_operation.
	 */
	public static void sendMessageOpertionError(Context context) {
		// No extra is attached; the action alone tells the receiver which message to show.
		context.sendBroadcast(new Intent("com.webdav.errorcode.forbidden"));
	}
}
