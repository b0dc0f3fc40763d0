/*
 * A Runnable that takes a Context but does no work, either when it is constructed or when it is
 * run.
 */
package com.seldeto;

import android.content.Context;

public class AirPlay implements Runnable {

	public AirPlay(Context ctx) {

	}

	public void run() {

	}

}
