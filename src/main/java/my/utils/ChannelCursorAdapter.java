/*
 * Backs a grid of channels. The constructor walks a channel cursor once and, for each row, queries
 * the video tables to count that channel's videos and pick the first video's code. It stores the
 * result as a ChannelObject keyed by row position. getView then builds each cell only from that
 * map: it shows the title and the count, and hands the picked code to LoadImage together with the
 * cell's image view. newView and bindView are never reached, because getView is overridden without
 * calling them.
 */
package my.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import my.howto.dance.R;

public class ChannelCursorAdapter extends CursorAdapter {
	
	Context context;
	
	private HashMap<Integer, ChannelObject> channelHashmap = new HashMap<Integer, ChannelObject>();
	
	/**
	 * A categoryId of -1 counts all of a channel's videos. Any other value counts only the videos
	 * linked to that category through category_video.
	 */
	public ChannelCursorAdapter(Context context, Cursor c, int categoryId) {
		super(context, c);
		
		this.context = context;
		
		for(int i = 0; i<c.getCount(); i++) {
			c.moveToPosition(i);
			
			// A new helper and readable database are opened and closed for every row, so a cursor
			// of n channels opens the database n times.
			ChannelDbHelper channelDbHelper = new ChannelDbHelper(context);
			SQLiteDatabase db = channelDbHelper.getReadableDatabase();				
			
			Cursor videoCountCursor;
			
			if(categoryId==-1) {
				videoCountCursor =
						db.rawQuery("SELECT * FROM video WHERE channel=?",
										new String[] {
											c.getInt(c.getColumnIndex(ChannelDbHelper.Channel._ID))+""
										}
									);
			}
			else {
				videoCountCursor =
						db.rawQuery("SELECT * FROM video WHERE channel=? AND "+
										"_id IN "+
											"(SELECT video FROM category_video "+
												"WHERE category=?)",
										new String[] {
											c.getInt(c.getColumnIndex(ChannelDbHelper.Channel._ID))+"",
											categoryId+""
										}
									);
			}
			
			// Moves to the first matching video so that its code column can be read below.
			// getCount gives the number of rows matched, so 12 matches become "12 videos".
			videoCountCursor.moveToFirst();
			

			ChannelObject co = new ChannelObject(c.getInt(c.getColumnIndex(ChannelDbHelper.Channel._ID)),
											c.getString(c.getColumnIndex(ChannelDbHelper.Channel.COLUMN_NAME_TITLE)),
											c.getString(c.getColumnIndex(ChannelDbHelper.Channel.COLUMN_NAME_CODE)),
											videoCountCursor.getCount(),
											videoCountCursor.getString(videoCountCursor.getColumnIndex("code")));
			
			channelHashmap.put(i, co);
			
			videoCountCursor.close();
			db.close();
		}
		
	}
	
	private class ChannelObject {
		int id;
		String title;
		String code;
		int videoCount;
		String thumbnail;
		
		public ChannelObject(int id, String title, String code,
				int videoCount, String thumbnail) {
			this.id = id;
			this.title = title;
			this.code = code;
			this.videoCount = videoCount;
			this.thumbnail = thumbnail;
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.gridview_channel_item, parent, false);
		}
		
		ImageView channelImage = (ImageView) rowView.findViewById(R.id.channel_image);
		TextView channelName = (TextView) rowView.findViewById(R.id.channel_name);
		TextView channelVideoCount = (TextView) rowView.findViewById(R.id.channel_video_count);
		
		// The position maps directly to the constructor's row index, so the map must hold every
		// position the grid asks for.
		ChannelObject channel = channelHashmap.get(position);
		
		channelName.setText(channel.title);
		channelVideoCount.setText(channel.videoCount+" videos");
		
		// Starts a new image load on every getView call, including for recycled rows, which drop
		// the previous channel's image until then.
		channelImage.setImageDrawable(null);
		new LoadImage(channelImage).execute(channel.thumbnail);
		
		return rowView;
	}

}
