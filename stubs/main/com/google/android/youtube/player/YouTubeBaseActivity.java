/*
 * Stand-in for the YouTube Android Player API library, which no registry serves: just what this
 * app calls, so that it builds and runs. It plays nothing.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity a player view lives in. */
public class YouTubeBaseActivity extends Activity {
}
