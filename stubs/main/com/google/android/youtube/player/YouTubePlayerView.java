/*
 * Stand-in for the YouTube Android Player API library, which no registry serves: just what this
 * app calls, so that it builds and runs. It plays nothing.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Initialises at once and successfully; its player shows the cued video's code as text. */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// Succeeds at once and ignores the key, unlike the real view, which initialises
		// asynchronously.
		listener.onInitializationSuccess(this, this::setText, false);
	}
}
