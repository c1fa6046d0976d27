/*
 * Writes debug, error and info messages to the Android log under one tag, turning any object, null
 * included, into text.
 */
package com.my.until;

import android.util.Log;

/**
 * The app's logger.
 */
public class Cz {

	private static final String TAG = "gdcy";

	public void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
