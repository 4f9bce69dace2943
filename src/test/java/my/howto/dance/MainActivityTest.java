/*
 * Tests the first screen's start. It checks the spinner in main_layout before the import ends, the
 * category list after it, and the reload button left by a missing network or unreadable assets. It
 * also presses both buttons of the rating prompt. Each test builds its App before launching, so
 * the screen can be checked both before and after settle.
 */
package my.howto.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Listed in category id order, which is not alphabetical.
	 */
	private static final List<String> CATEGORIES = Arrays.asList("Salsa", "Hip Hop", "Tango");

	/**
	 * Created with the test instance, before any activity, so every AsyncTask lands in its paused
	 * executor.
	 */
	private final App app = new App();

	@Test
	public void startShowsSpinnerThenListsCategoriesInIdOrder() {
		MainActivity activity = app.launch();
		LinearLayout mainLayout = (LinearLayout) activity.findViewById(R.id.main_layout);
		// Checked before settle: the import is still queued, so the spinner is still main_layout's
		// first child.
		assertTrue(mainLayout.getChildAt(0) instanceof ProgressBar);
		app.settle();
		assertEquals(CATEGORIES, app.texts((ListView) activity.findViewById(R.id.listViewCategory)));
	}

	@Test
	public void withoutNetworkTheReloadButtonTriesAgain() {
		ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored before the retry.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = app.launch();
		app.settle();
		assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		// After the failure, the reload button holds main_layout's first place.
		Button reload = (Button) ((LinearLayout) activity.findViewById(R.id.main_layout)).getChildAt(0);

		shadowOf(connectivity).setActiveNetworkInfo(network);
		reload.performClick();
		app.settle();
		assertEquals(CATEGORIES, app.texts((ListView) activity.findViewById(R.id.listViewCategory)));
	}

	/** Assets that can't be opened, as when the bundled data is missing or unreadable. */
	@Implements(AssetManager.class)
	public static class UnreadableAssets extends ShadowArscAssetManager14 {
		/**
		 * Every open fails, so each asset the app reads raises IOException with the file name as
		 * message; only the test configured with this shadow sees it.
		 */
		@Implementation
		public InputStream open(String fileName) throws IOException {
			throw new IOException(fileName);
		}
	}

	@Test
	@Config(shadows = UnreadableAssets.class)
	public void unreadableDataLeavesTheReloadButton() {
		MainActivity activity = app.launch();
		app.settle();
		LinearLayout mainLayout = (LinearLayout) activity.findViewById(R.id.main_layout);
		assertTrue(mainLayout.getChildAt(0) instanceof Button);
		assertEquals(activity.getString(R.string.data_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratingPromptOpensTheStorePageOrJustCloses() {
		MainActivity activity = app.launch();
		app.settle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		app.settle();
		assertFalse(prompt.isShowing());
		// The negative button closes the prompt and starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A second launch in the same test shows a new prompt, and getLatestAlertDialog returns
		// that one, not the dismissed first.
		activity = app.launch();
		app.settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		// The same store URI the menu's rate action builds from the package name.
		assertEquals("market://details?id=my.howto.dance",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
