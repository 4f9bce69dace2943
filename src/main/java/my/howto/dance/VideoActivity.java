/*
 * Plays one video in a YouTube player view and fills labels with the video's name and view count,
 * loaded separately. onCreate stores the video code, initialises the player with this activity as
 * listener, and starts a background task that fetches the info through AssetUtil.getVideoInfo. The
 * player callback cues the stored code, so videoCode must be set before initialize is called. The
 * superclass reaches the same player view through getYouTubePlayerProvider.
 */
package my.howto.dance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.IOException;
import java.text.NumberFormat;

import my.utils.ActionMenu;
import my.utils.AssetUtil;
import my.utils.DeveloperKey;

import org.xmlpull.v1.XmlPullParserException;

public class VideoActivity extends YouTubeFailureRecoveryActivity {

	/**
	 * Set in onCreate before the player is initialised and read in onInitializationSuccess.
	 */
	private String videoCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		Intent intent = getIntent();
		String videoName = intent.getStringExtra("videoName");
		setTitle(videoName);
		videoCode = intent.getStringExtra("videoCode");
        ((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(DeveloperKey.DEVELOPER_KEY, this);
        new LoadVideoActivityInfo().execute(videoCode);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
	    // A restored player already holds its earlier state, and cueing again would reset it.
	    if (!wasRestored) {
	        // cueVideo loads the video without starting playback.
	        player.cueVideo(videoCode);
	    }
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Returns the same view that onCreate initialised.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actions, menu);		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {		
		case R.id.action_rate:
			ActionMenu.rateUs(this);
			break;
		case R.id.action_sendfeedback:
			ActionMenu.sendFeedback(this);
			break;
		case R.id.action_more:
			ActionMenu.more(this);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	private class LoadVideoActivityInfo extends AsyncTask<String, Void, AssetUtil.VideoInfo> {

		@Override
		protected AssetUtil.VideoInfo doInBackground(String... params) {
			AssetUtil.VideoInfo videoInfo = null;
			// On either exception the result stays null, and onPostExecute leaves the labels as
			// the layout defines them.
			try {
				videoInfo = AssetUtil.getVideoInfo(params[0]);
			} catch (IOException | XmlPullParserException e) {
			} 
			return videoInfo;
		}
		
		@Override
		protected void onPostExecute(AssetUtil.VideoInfo videoInfo) {
			if (videoInfo != null) {
				TextView videoName = (TextView) findViewById(R.id.video_activity_name);
				TextView videoViewCount = (TextView) findViewById(R.id.video_activity_view_count);
				videoName.setText(videoInfo.getName());
				// The count uses the default locale's grouping, e.g. 1234567 becomes "1,234,567"
				// in English, followed by a space and the view-count text.
				videoViewCount.setText(NumberFormat.getInstance().format(videoInfo.getViewCount()) + " " + getResources().getText(R.string.video_view_count));
			}
		}

	}

}
