/*
 * Downloads and caches per-video data from YouTube: a thumbnail bitmap, and a small record of
 * title, duration and view count parsed from an XML feed. getVideoInfo is the entry point. It
 * fills the info cache through cacheVideoInfo and attaches the bitmap from getThumbnail, which in
 * turn fills the thumbnail cache through cacheThumbnail. Both downloads go through downloadUrl.
 * Both caches are static maps keyed by video code that live as long as the process and are never
 * trimmed.
 */
package my.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AssetUtil	{
	
	/**
	 * getThumbnail treats a stored null as absent, so if decodeStream could not decode an image,
	 * the next request downloads it again.
	 */
	public static HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
	public static HashMap<String, VideoInfo> videoInfos = new HashMap<String, VideoInfo>();
	
	/**
	 * Opens a GET request with a 15 s connect timeout and a 10 s read timeout, and returns the
	 * body stream, which the caller must close. An HTTP error status surfaces as an IOException
	 * from getInputStream.
	 */
	public static InputStream downloadUrl(String myurl) throws IOException {
        URL url = new URL(myurl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(10000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        // Starts the query
        conn.connect();
        return conn.getInputStream();
    }
	
	private static Bitmap cacheThumbnail(String videoCode) throws IOException {
		String thumbnailUrl = "http://i.ytimg.com/vi/"+videoCode+"/0.jpg";
		
        Bitmap bitmap;
        try (InputStream is = downloadUrl(thumbnailUrl)) {
            bitmap = BitmapFactory.decodeStream(is);
        }
        
        thumbnails.put(videoCode, bitmap);
        
        return bitmap;
	}
	
	public static Bitmap getThumbnail(String videoCode) throws IOException {
		if(thumbnails.get(videoCode)!=null) return thumbnails.get(videoCode);
		else return cacheThumbnail(videoCode);
	}
	
	private static VideoInfo cacheVideoInfo(String videoCode) throws XmlPullParserException, IOException {
		
		String videoInfoUrl = "http://gdata.youtube.com/feeds/api/videos/"+videoCode;
		
		// The response stream is closed however the parse ends.
		try (InputStream is = downloadUrl(videoInfoUrl)) {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(is,null);
			int eventType = xpp.getEventType();
		
			VideoInfo videoInfo = new VideoInfo();
		
			// Loops until the end of the document; the last matching element of each name wins.
			while(eventType!=XmlPullParser.END_DOCUMENT) {
			
				if(eventType==XmlPullParser.START_TAG) {
					if(xpp.getName().equals("title")) {
						xpp.next();
						videoInfo.name = xpp.getText();
					}
					else if(xpp.getName().equals("duration")) {
						// Reads the first attribute by position, not by name. A non-numeric value
						// throws NumberFormatException.
						videoInfo.duration = Integer.parseInt(xpp.getAttributeValue(0));
					}
					else if(xpp.getName().equals("statistics")) {
						videoInfo.viewCount = Integer.parseInt(xpp.getAttributeValue(1));
					}
				}
				eventType = xpp.next();
			}
			videoInfos.put(videoCode, videoInfo);
		
			return videoInfo;
		}
	}
	
	public static VideoInfo getVideoInfo(String videoCode) throws IOException, XmlPullParserException {
		
		VideoInfo videoInfo;
		
		if(videoInfos.get(videoCode)!=null) {
			videoInfo = videoInfos.get(videoCode);
			videoInfo.thumbnail = getThumbnail(videoCode);
		}
		else {
			videoInfo = cacheVideoInfo(videoCode);
			videoInfo.thumbnail = getThumbnail(videoCode);
		}
		
		return videoInfo;
		
	}
	
	/**
	 * Holds one parsed video. cacheVideoInfo and getVideoInfo fill its fields, and
	 * VideoCursorAdapter reads duration as seconds.
	 */
	public static class VideoInfo {
		int duration;
		String name;
		Bitmap thumbnail = null;
		int viewCount;
		public String getName() {
			return name;
		}
		public int getDuration() {
			return duration;
		}
		public int getViewCount() {
			return viewCount;
		}
		public Bitmap getThumbnail() {
			return thumbnail;
		}
	}

}
