/*
 * Stand-in for the YouTube Android Player API library, which no registry serves: just what this
 * app calls, so that it builds and runs. It plays nothing.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

/** Why a player failed to initialise. */
public enum YouTubeInitializationResult {
	SERVICE_MISSING(true), SERVICE_VERSION_UPDATE_REQUIRED(true), NETWORK_ERROR(false), INTERNAL_ERROR(false);

	private final boolean userRecoverable;

	YouTubeInitializationResult(boolean userRecoverable) {
		this.userRecoverable = userRecoverable;
	}

	public boolean isUserRecoverableError() {
		return userRecoverable;
	}

	/** A dialog whose button sends the user to install the service, reporting back with requestCode. */
	public Dialog getErrorDialog(final Activity activity, final int requestCode) {
		// The message here is only the constant's name, where the real library shows a localised
		// explanation.
		return new AlertDialog.Builder(activity).setMessage(name())
				.setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(
						new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")),
						requestCode))
				.create();
	}
}
