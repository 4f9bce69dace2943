/*
 * Stand-in for an advertising SDK that no registry serves: the calls this app makes, doing nothing.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public class AdBuddiz {

	public static void setPublisherKey(String publisherKey) {
	}

	public static void cacheAds(Activity activity) {
	}
}
