/*
 * Stand-in for an advertising SDK that no registry serves: the calls this app makes, doing nothing.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.os.Bundle;

public class StartAppAd {

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}
}
