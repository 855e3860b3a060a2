package com.tnkfactory.ad;

import android.util.Log;

/**
 * Stand-in for the TNK ad SDK's logger (the SDK is an ad service and is not rebuilt here):
 * writes to the Android log.
 */
public final class Logger {
	private Logger() {
	}

	public static void d(String message) {
		Log.d("TnkAd", message);
	}
}
