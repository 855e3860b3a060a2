package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the YouTube Android player API's initialization result (the API is not served).
 * A missing player service can be recovered by the user; a network error can't.
 */
public enum YouTubeInitializationResult {
	SUCCESS, SERVICE_MISSING, NETWORK_ERROR;

	public boolean isUserRecoverableError() {
		return this == SERVICE_MISSING;
	}

	/** A plain dialog that tells the user what to recover. */
	public Dialog getErrorDialog(Activity activity, int requestCode) {
		// Ignores requestCode and only titles the dialog, unlike the API's dialog, which offers
		// recovery.
		Dialog dialog = new Dialog(activity);
		dialog.setTitle(name());
		return dialog;
	}
}
