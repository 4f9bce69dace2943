/*
 * Stateless static helpers: each builds a view or sendto intent and starts it from the given
 * activity, so any screen can call them in any order. The menu tests expect exactly the data
 * strings these methods build.
 */
package my.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import my.howto.dance.R;

/**
 * The options menu's actions, shared by all screens.
 */
public class ActionMenu {

	/**
	 * The developer's address and store name; replace them before publishing.
	 */
	public static final String DEVELOPER_EMAIL = "YOUR_DEVELOPER_EMAIL";
	/**
	 * Both values go straight into the mailto and store-search URIs below, with no encoding.
	 */
	public static final String DEVELOPER_STORE_NAME = "YOUR_DEVELOPER_STORE_NAME";

	/**
	 * Opens this app's page in the store.
	 */
	public static void rateUs(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	/**
	 * Opens an e-mail to the developer, with the app's name as its subject.
	 */
	public static void sendFeedback(Activity activity) {
		// ACTION_SENDTO with a mailto: URI limits the choice to mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + DEVELOPER_EMAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		activity.startActivity(intent);
	}

	/**
	 * Opens the developer's other apps in the store.
	 */
	public static void more(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + DEVELOPER_STORE_NAME)));
	}

}
