/*
 * Shows a grid of channels, either all of them or only those having at least one video linked to
 * the category passed in the launching intent, and opens the chosen channel's video list. onCreate
 * reads the category id and name extras, picks one of two queries, and gives the cursor to the
 * grid adapter. The click listener reads the clicked row back from that same cursor, so it stays
 * open until onDestroy closes it. The category id, with -1 meaning no category, is forwarded to
 * ChannelActivity so the videos are filtered the same way.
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
import android.widget.GridView;

import my.utils.ActionMenu;
import my.utils.ChannelCursorAdapter;
import my.utils.ChannelDbHelper;

public class CategoryActivity extends ActionBarActivity {
	
	/**
	 * Holds -1 when the intent carried no "categoryId" extra, which selects the unfiltered query
	 * below.
	 */
	int categoryId;
	String categoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		
		Intent intent = getIntent();
		categoryId = intent.getIntExtra("categoryId", -1);
		categoryName = intent.getStringExtra("categoryName");
		
		// MainActivity adds the name extra only when it is non-null, so a missing name falls back
		// to the default title resource.
		if (categoryName == null) {
			setTitle(R.string.title_activity_category);
		}
		else {
			setTitle(categoryName);
		}
		
		ChannelDbHelper channelDbHelper = new ChannelDbHelper(this);
		SQLiteDatabase db = channelDbHelper.getWritableDatabase();
		Cursor c;
		if (categoryId == -1) {
			c = db.rawQuery("SELECT * FROM channel", new String[]{});
		}
		else {
			// Channel ids come from videos that have a category_video row for this category;
			// DISTINCT and IN keep a channel to one row even when several of its videos match,
			// e.g. category 3 linked to videos 10 and 11, both on channel 5, lists channel 5 once.
			c = db.rawQuery("SELECT * FROM channel WHERE _id IN (SELECT DISTINCT channel FROM video WHERE _id IN (SELECT video FROM category_video WHERE category=?))", new String[]{categoryId+""});
		}
		
        GridView gridViewChannel = (GridView) findViewById(R.id.gridViewChannel);
        gridViewChannel.setAdapter(new ChannelCursorAdapter(this, c, categoryId));
        db.close();
        
        gridViewChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Cursor c = ((ChannelCursorAdapter) parent.getAdapter()).getCursor();
				// The adapter is built on this cursor, so the grid position is the cursor row.
				c.moveToPosition(position);
				int channelId = c.getInt(c.getColumnIndex("_id"));
				String channelName = c.getString(c.getColumnIndex("title"));
				// Passes the screen's own category id, not a row value, so the channel screen
				// keeps the same filter.
				showVideo(channelId, channelName, categoryId);
			}
        	
        });
	}
	
	private void showVideo(int channelId, String channelName, int categoryId) {
		Intent intent = new Intent(CategoryActivity.this, ChannelActivity.class);
		intent.putExtra("channelId", channelId);
		intent.putExtra("channelName", channelName);
		intent.putExtra("categoryId", categoryId);
		startActivity(intent);

		overridePendingTransition(R.anim.activity_left_in,
				R.anim.activity_right_out);
	}

	@Override
	protected void onDestroy() {
		// The grid's cursor serves its clicks until the screen goes.
		((ChannelCursorAdapter) ((GridView) findViewById(R.id.gridViewChannel)).getAdapter()).getCursor().close();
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
		// The three shared actions are handled by ActionMenu and report true; any other item goes
		// to the superclass, whose answer is returned.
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
