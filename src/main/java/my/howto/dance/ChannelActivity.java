/*
 * Lists the videos of one channel, optionally limited to those linked to a category, and opens the
 * chosen video in the player screen. onCreate reads the channel id, channel name and category id
 * extras, where a category id of -1 drops the category condition. The resulting cursor backs the
 * list adapter and is read again by the click listener, so it stays open until onDestroy. The
 * clicked row's title and code go to VideoActivity as intent extras.
 */
package my.howto.dance;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import my.utils.ActionMenu;
import my.utils.VideoCursorAdapter;
import my.utils.VideoDbHelper;

public class ChannelActivity extends ActionBarActivity {

	int channelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		Intent intent = getIntent();
		channelId = intent.getIntExtra("channelId", -1);
		String channelName = intent.getStringExtra("channelName");
		setTitle(channelName);
		// CategoryActivity forwards its own category id unchanged, so -1 here means the user came
		// through the unfiltered channel grid.
		int categoryId = intent.getIntExtra("categoryId", -1);

		VideoDbHelper videoDbHelper = new VideoDbHelper(this);
		SQLiteDatabase db = videoDbHelper.getWritableDatabase();
		Cursor c;
		if (categoryId == -1) {
			c = db.rawQuery("SELECT * FROM video WHERE channel = ?",
					new String[] { channelId + "" });
		} else {
			// SQLite table names are case-insensitive, so VIDEO is the same table as above; a row
			// must match both the channel and a category_video link, e.g. channel 5 with videos
			// 10, 11 and 12 and category 3 linked to 10 and 12 gives 10 and 12.
			c = db.rawQuery(
					"SELECT * FROM VIDEO WHERE channel = ? AND _id IN (SELECT video FROM category_video WHERE category = ?)",
					new String[] { channelId + "", categoryId + "" });
		}
		
        ListView listViewVideo = (ListView) findViewById(R.id.listViewVideo);
        listViewVideo.setAdapter(new VideoCursorAdapter(this, c));
        db.close();
        
        listViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Cursor c = ((VideoCursorAdapter) parent.getAdapter()).getCursor();
				// The list position is the cursor row because the adapter wraps this cursor.
				c.moveToPosition(position);
				String videoName = c.getString(c.getColumnIndex("title"));
				// The code column is what VideoActivity later cues in the YouTube player.
				String videoCode = c.getString(c.getColumnIndex("code"));
				playVideo(videoName, videoCode);
			}
        	
        });
	}

	
	private void playVideo(String videoName, String videoCode) {
		Intent intent = new Intent(ChannelActivity.this, VideoActivity.class);
		intent.putExtra("videoName", videoName);
		intent.putExtra("videoCode", videoCode);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_left_out);
	}
	

	@Override
	protected void onDestroy() {
		// The list's cursor serves its clicks until the screen goes.
		((VideoCursorAdapter) ((ListView) findViewById(R.id.listViewVideo)).getAdapter()).getCursor().close();
		super.onDestroy();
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
		// Rate, feedback and more go to ActionMenu and report true; other items are left to the
		// superclass.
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

}
