/*
 * Entry screen that starts the ad SDKs, checks for a network connection, then rebuilds the local
 * SQLite tables from the bundled data.txt asset in a background task and shows the category list.
 * The single LinearLayout main_layout is swapped between a loading spinner, a reload button and
 * the category list, each step clearing it first. Data flows from data.txt through importDb, which
 * dispatches each line by its prefix to one of four import methods that each insert one row
 * through their own helper. On success the task shows the categories and a rating prompt; picking
 * a category opens CategoryActivity with its id and title.
 */
package my.howto.dance;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import my.utils.ActionMenu;
import my.utils.CategoryCursorAdapter;
import my.utils.CategoryDbHelper;
import my.utils.CategoryVideoDbHelper;
import my.utils.ChannelDbHelper;
import my.utils.DeveloperKey;
import my.utils.VideoDbHelper;

public class MainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // The StartApp SDK is initialised before the splash call that belongs to it.
        StartAppSDK.init(this, DeveloperKey.STARTAPP_DEVELOPER_ID, DeveloperKey.STARTAPP_APP_ID, true);
	    StartAppAd.showSplash(this, savedInstanceState);
        
		setContentView(R.layout.activity_main);
		
		// Force the overflow menu to be shown even on devices with a hardware menu key
		try {
		    ViewConfiguration config = ViewConfiguration.get(this);
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		} catch (Exception ex) {
		    // Ignore
		}
		
		// connect ignores its View argument, so onCreate can call it with null.
		connect(null);
	    
	    AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
	    AdBuddiz.cacheAds(this);
	 
	}

	@Override
	protected void onDestroy() {
		// The category list's cursor serves its clicks until the screen goes.
		ListView listViewCategory = (ListView) findViewById(R.id.listViewCategory);
		// The list exists only after showCategory inflated listview_category, so it is null when
		// the network check or the import failed.
		if (listViewCategory != null) {
			((CategoryCursorAdapter) listViewCategory.getAdapter()).getCursor().close();
		}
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
	
	public void connect(View view) {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		// Clearing first keeps repeated calls from stacking spinners, buttons or lists inside
		// main_layout.
		mainLayout.removeAllViews();
		getLayoutInflater().inflate(R.layout.spinner_loading, mainLayout);
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null NetworkInfo means no active network and is treated like a disconnected one: the
        // spinner is replaced by a reload button and a toast.
        if (networkInfo != null && networkInfo.isConnected()) {
            // The import runs off the UI thread; its outcome is handled in onPostExecute.
            new DownloadDataTask().execute();
        } else {
        	mainLayout.removeAllViews();
        	getLayoutInflater().inflate(R.layout.reload_button, mainLayout);
        	Toast toastNetworkError = Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG);
        	toastNetworkError.setGravity(Gravity.BOTTOM, 0, 0);
        	toastNetworkError.show();
        }
	}
	
	private BufferedReader loadData() throws IOException {
		// Reads the bundled asset rather than a remote source; the caller is responsible for
		// closing the reader.
		return new BufferedReader(new InputStreamReader(getAssets().open("data.txt")));
	}

	/**
	 * All four helpers get onUpgrade at their own DATABASE_VERSION before any line is read, so the
	 * tables are handled first and the inserts follow.
	 */
	private void importDb(BufferedReader reader) throws IOException {
		
		CategoryDbHelper cateDbHelper = new CategoryDbHelper(this);
		SQLiteDatabase db = cateDbHelper.getWritableDatabase();
		cateDbHelper.onUpgrade(db, CategoryDbHelper.DATABASE_VERSION, CategoryDbHelper.DATABASE_VERSION);
		db.close();
		ChannelDbHelper channelDbHelper = new ChannelDbHelper(this);
		db = channelDbHelper.getWritableDatabase();
		channelDbHelper.onUpgrade(db, ChannelDbHelper.DATABASE_VERSION, ChannelDbHelper.DATABASE_VERSION);
		db.close();
		VideoDbHelper videoDbHelper = new VideoDbHelper(this);
		db = videoDbHelper.getWritableDatabase();
		videoDbHelper.onUpgrade(db, VideoDbHelper.DATABASE_VERSION, VideoDbHelper.DATABASE_VERSION);
		db.close();
		CategoryVideoDbHelper categoryVideoDbHelper = new CategoryVideoDbHelper(this);
		db = categoryVideoDbHelper.getWritableDatabase();
		categoryVideoDbHelper.onUpgrade(db, CategoryVideoDbHelper.DATABASE_VERSION, CategoryVideoDbHelper.DATABASE_VERSION);
		db.close();
		
		String line;
		
		// Each line is prefix:payload, and only the text between the first and second colon is
		// passed on, e.g. "video:10,Title,abc,5" calls importVideo("10,Title,abc,5"); an empty
		// line or an unknown prefix is skipped.
		while ((line=reader.readLine()) != null) {
			String[] splittedLine = line.split(":");
			if (splittedLine[0].equals("category")) {
				importCategory(splittedLine[1]);
			}
			else {
				if (splittedLine[0].equals("channel")) {
					importChannel(splittedLine[1]);
				}
				else {
					if (splittedLine[0].equals("video")) {
						importVideo(splittedLine[1]);
					}
					else {
						if (splittedLine[0].equals("category-video")) {
							importCategoryVideo(splittedLine[1]);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Expects "id,title"; each row opens and closes its own database connection.
	 */
	private void importCategory(String sCategory) throws IOException {
		CategoryDbHelper cateDbHelper = new CategoryDbHelper(this);
		SQLiteDatabase db = cateDbHelper.getWritableDatabase();
		String[] splittedSCategory = sCategory.split(",");
		ContentValues values = new ContentValues();
		values.put("_id", splittedSCategory[0]);
		values.put("title", splittedSCategory[1]);
		// SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so a
		// rejected row does not stop the import.
		db.insert("category", null, values);
		db.close();
	}
	
	private void importChannel(String sChannel) throws IOException {
		ChannelDbHelper channelDbHelper = new ChannelDbHelper(this);
		SQLiteDatabase db = channelDbHelper.getWritableDatabase();
		// Expects "id,title,code".
		String[] splittedSChannel = sChannel.split(",");
		ContentValues values = new ContentValues();
		values.put("_id", splittedSChannel[0]);
		values.put("title", splittedSChannel[1]);
		values.put("code", splittedSChannel[2]);
		db.insert("channel", null, values);
		db.close();
	}
	
	private void importVideo(String sVideo) throws IOException {
		VideoDbHelper videoDbHelper = new VideoDbHelper(this);
		SQLiteDatabase db = videoDbHelper.getWritableDatabase();
		// Expects "id,title,code,channel", where channel is a channel id as used by the
		// channel-grid subquery.
		String[] splittedSVideo = sVideo.split(",");
		ContentValues values = new ContentValues();
		values.put("_id", splittedSVideo[0]);
		values.put("title", splittedSVideo[1]);
		values.put("code", splittedSVideo[2]);
		values.put("channel", splittedSVideo[3]);
		db.insert("video", null, values);
		db.close();
	}
	
	private void importCategoryVideo(String sCategoryVideo) throws IOException {
		CategoryVideoDbHelper categoryVideoDbHelper = new CategoryVideoDbHelper(this);
		SQLiteDatabase db = categoryVideoDbHelper.getWritableDatabase();
		// Video id comes first, then category, e.g. "10,3" links video 10 to category 3.
		String[] splittedSCategoryVideo = sCategoryVideo.split(",");
		ContentValues values = new ContentValues();
		values.put("video", splittedSCategoryVideo[0]);
		values.put("category", splittedSCategoryVideo[1]);
		db.insert("category_video", null, values);
		db.close();
	}
	
	private void showCategory() {		
		CategoryDbHelper cateDbHelper = new CategoryDbHelper(this);
		SQLiteDatabase db = cateDbHelper.getWritableDatabase();
		// Sorted by _id, so the list follows the ids in data.txt, not the titles.
		Cursor c = db.query("category", null, null, null, null, null, "_id");
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		mainLayout.removeAllViews();
		getLayoutInflater().inflate(R.layout.listview_category, mainLayout);
		CategoryCursorAdapter categoryAdapter = new CategoryCursorAdapter(this, c);
		ListView listViewCategory = (ListView) findViewById(R.id.listViewCategory);
		listViewCategory.setAdapter(categoryAdapter);
		db.close();
		
		listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Cursor c = ((CategoryCursorAdapter) parent.getAdapter()).getCursor();
				// The list position is the cursor row since the adapter wraps this cursor.
				c.moveToPosition(position);
				int categoryId = c.getInt(c.getColumnIndex("_id"));
				String categoryName = c.getString(c.getColumnIndex("title"));
				showChannel(categoryId, categoryName);
			}
			
		});

	}
	
	private void showChannel(int categoryId, String categoryName) {
		Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
		intent.putExtra("categoryId", categoryId);
		// A null title leaves the extra out, and CategoryActivity then shows its default title.
		if (categoryName != null) {
			intent.putExtra("categoryName", categoryName);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_left_out);
	}

	/**
	 * The String parameters are unused; the returned reader serves only as a success flag.
	 */
	private class DownloadDataTask extends AsyncTask<String, Void, BufferedReader> {

		@Override
		protected BufferedReader doInBackground(String... urls) {
			BufferedReader reader = null;
			try {
				reader = loadData();
				importDb(reader);
				// The reader is closed but still returned non-null, and onPostExecute only tests
				// it against null.
				reader.close();
			} catch (IOException e) {
	        	// A null result makes onPostExecute show the reload button, on the main thread.
	        	reader = null;
			}
			return reader;
		}
		
		@Override
		protected void onPostExecute(BufferedReader result) {
			// On success the category table was just refilled, so showCategory reads fresh data;
			// the rating prompt appears after every successful load.
			if (result != null) {
				showCategory();
				askForRating();
			}
			else {
				LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
				mainLayout.removeAllViews();
				getLayoutInflater().inflate(R.layout.reload_button, mainLayout);
	        	Toast toastNetworkError = Toast.makeText(MainActivity.this, R.string.data_failed, Toast.LENGTH_LONG);
	        	toastNetworkError.setGravity(Gravity.BOTTOM, 0, 0);
	        	toastNetworkError.show();
			}
		}
		
	}

	private void askForRating() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The app name is substituted into the rating message's format string.
		builder.setMessage(
				getResources().getString(R.string.ask_for_rating_message, getResources().getString(R.string.app_name))).setPositiveButton(
				R.string.ask_for_rating_positive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int id) {
						ActionMenu.rateUs(MainActivity.this);
						dialog.dismiss();
					}
				});

		// An AlertDialog dismisses itself when a button is pressed, so the empty listener simply
		// closes the prompt.
		builder.setNegativeButton(R.string.ask_for_rating_negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int id) {
					}
				});
		builder.create().show();   
	}

}
