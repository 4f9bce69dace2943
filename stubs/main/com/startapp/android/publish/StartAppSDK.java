/*
 * Stand-in for an advertising SDK that no registry serves: the calls this app makes, doing nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
