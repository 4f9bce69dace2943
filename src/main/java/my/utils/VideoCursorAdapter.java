/*
 * Backs a list of videos. The constructor copies each row of a video cursor into a VideoObject
 * keyed by position. getView fills a row from that map, clears its duration, view count and image,
 * and starts a LoadVideoInfo task. The task fetches details through AssetUtil.getVideoInfo off the
 * main thread and, back on the main thread, writes the title, thumbnail, formatted duration and
 * view count into the row. Each task tags its row with itself, so only the latest task for a
 * recycled row may write to it.
 */
package my.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;

import my.howto.dance.R;

import org.xmlpull.v1.XmlPullParserException;

public class VideoCursorAdapter extends CursorAdapter {
	
	Context context;
	
	private HashMap<Integer, VideoObject> videoHashmap = new HashMap<Integer, VideoObject>();
	
	public VideoCursorAdapter(Context context, Cursor c) {
		super(context, c);
		
		this.context = context;
		
		for(int i = 0; i<c.getCount(); i++) {
			c.moveToPosition(i);
					
			// Reads the video cursor through the channel table's column names _id, title and code,
			// plus a channel column, so the cursor must expose all four.
			VideoObject vo = new VideoObject(c.getInt(c.getColumnIndex(ChannelDbHelper.Channel._ID)),
											c.getString(c.getColumnIndex(ChannelDbHelper.Channel.COLUMN_NAME_TITLE)),
											c.getString(c.getColumnIndex(ChannelDbHelper.Channel.COLUMN_NAME_CODE)),
											c.getInt(c.getColumnIndex("channel")));
			videoHashmap.put(i, vo);

		}
		
	}
	
	private class VideoObject {
		int id;
		String name;
		String code;
		int channel;
		Bitmap thumbnail = null;
		
		public VideoObject(int id, String name, String code, int channel) {
			this.id = id;
			this.name = name;
			this.code = code;
			this.channel = channel;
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
			rowView = inflater.inflate(R.layout.listview_video_item, parent, false);
		}
		
		
		TextView videoName = (TextView) rowView.findViewById(R.id.video_name);
		
		VideoObject video = videoHashmap.get(position);
		
		videoName.setText(video.name);
		// A recycled row drops the previous video's details until its own task fills them.
		((TextView) rowView.findViewById(R.id.video_duration)).setText("");
		((TextView) rowView.findViewById(R.id.video_view_count)).setText("");
		((ImageView) rowView.findViewById(R.id.video_image)).setImageDrawable(null);
		
		// The task keeps this row view and fills it when it completes, unless the row has been
		// handed to a later task by then.
		new LoadVideoInfo(rowView).execute(video.code);
		
		return rowView;
	}
	
	private class LoadVideoInfo extends AsyncTask<String, Void, AssetUtil.VideoInfo>	{
		
		View videoItemLayout;
		
		public LoadVideoInfo(View videoItemLayout) {
			this.videoItemLayout = videoItemLayout;
			// Overwrites any earlier task's tag on a recycled row, which is what makes
			// onPostExecute ignore the older task's result.
			videoItemLayout.setTag(this);
		}

		@Override
		protected AssetUtil.VideoInfo doInBackground(String... params) {
			
			AssetUtil.VideoInfo videoInfo = null;
			
			try {
				videoInfo = AssetUtil.getVideoInfo(params[0]);
			} catch (IOException | XmlPullParserException e) {
				// videoInfo stays null and onPostExecute leaves the row as getView set it
			}
			
	        return videoInfo;
	        
	    }
		
		@Override
		protected void onPostExecute(AssetUtil.VideoInfo videoInfo) {
			
			if(videoInfo!=null && videoItemLayout.getTag()==this) {
				
				TextView videoName = (TextView) videoItemLayout.findViewById(R.id.video_name);
				TextView videoDuration = (TextView) videoItemLayout.findViewById(R.id.video_duration);
				TextView videoViewCount = (TextView) videoItemLayout.findViewById(R.id.video_view_count);
				ImageView videoImage = (ImageView) videoItemLayout.findViewById(R.id.video_image);
				
				// Replaces the title taken from the cursor with the one parsed from the feed.
				videoName.setText(videoInfo.getName());
				videoImage.setImageBitmap(videoInfo.getThumbnail());
				
				int nVideoDuration = videoInfo.getDuration();
				// Splits the seconds into parts: 3725 gives 1 hour, 2 minutes and 5 seconds, shown
				// as 1:02:05, while 125 gives 0 hours and shows as 02:05 with no hour field. The
				// floor calls have no effect, since the divisions are already integer.
				int nVideoDurationHours = (int) Math.floor(nVideoDuration/3600);
				int nVideoDurationMinutes = (int) Math.floor((nVideoDuration%3600)/60);
				int nVideoDurationSeconds = nVideoDuration%60;
				
				String sVideoDuration = nVideoDurationHours>0?nVideoDurationHours+":":"";
				
				sVideoDuration+=String.format("%02d", nVideoDurationMinutes);
				sVideoDuration+=":"+String.format("%02d", nVideoDurationSeconds);
				
				videoDuration.setText(sVideoDuration);
				
				// Groups digits by the default locale, so 1234567 shows as 1,234,567 in an English
				// locale, followed by the view-count label text.
				videoViewCount.setText((NumberFormat.getInstance().format(videoInfo.getViewCount()))+" "+
						(context.getResources().getText(R.string.video_view_count)));
			
			}
		}
	}

}
