/*
 * Stand-in for the YouTube Android Player API library, which no registry serves: just what this
 * app calls, so that it builds and runs. It plays nothing.
 */
package com.google.android.youtube.player;

/**
 * Only cueVideo is declared here; the real interface has many more methods.
 */
public interface YouTubePlayer {

	/** Loads the video with this code without starting it. */
	void cueVideo(String videoCode);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}
}
