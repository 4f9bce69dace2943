/*
 * Moves the thumbnail fetch off the main thread. doInBackground passes the first argument to
 * AssetUtil.getThumbnail and turns an IOException into null. onPostExecute then runs on the main
 * thread and applies the result.
 */
package my.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Fetches the thumbnail of the video code it is given and shows it in its ImageView, unless a later
 * LoadImage has taken the view by then. A failed download leaves the view as it was.
 */
public class LoadImage extends AsyncTask<String, Void, Bitmap> {

	ImageView imageView;

	public LoadImage(ImageView imageView) {
		this.imageView = imageView;
		// The tag is set here, before execute, so the identity check in onPostExecute sees the
		// newest task for this view.
		imageView.setTag(this);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			return AssetUtil.getThumbnail(params[0]);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && imageView.getTag() == this) {
			imageView.setImageBitmap(bitmap);
		}
	}

}
