/*
 * Drives activities through Robolectric. The constructor routes every AsyncTask to a paused
 * executor, so no background work runs until settle. launch and start bring an activity to the
 * resumed state, and click follows the intent a row click recorded. settle alternates main-looper
 * idling with executor runs, and the text helpers read what rows show.
 */
package my.howto.dance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays Android's part for the tests and the launcher: starts activities from their intents and
 * lets their background work finish.
 */
class App {

	/**
	 * Holds each AsyncTask queued after the constructor; the tasks run only when settle calls
	 * runAll.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();

	App() {
		// The override is static, so the App must exist before any activity it drives queues work.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	/** Starts the manifest's launcher activity, as the home screen does; its import is still pending. */
	MainActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("my.howto.dance");
		// Fails the test when the manifest's launcher entry names another activity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return start(MainActivity.class, intent);
	}

	<T extends Activity> T start(Class<T> activityClass, Intent intent) {
		// setup runs create, start, postCreate, resume and visible. The activity is therefore on
		// screen while its AsyncTasks still wait in the executor.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Runs the background tasks and what they post back until none is left. */
	void settle() {
		// Idling first delivers work posted to the main thread. Finished tasks post their results
		// back, so the loop repeats until runAll finds nothing; a task that always queues another
		// keeps it going forever.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	/** Clicks a row of a list or grid, then starts and settles the activity that the click asked for. */
	<T extends Activity> T click(Activity from, int listId, int position, Class<T> activityClass) {
		AbsListView list = from.findViewById(listId);
		// Passes the row view and item id a real tap would pass, since the listener may read
		// either.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		T activity = start(activityClass, intent);
		settle();
		return activity;
	}

	/** The row shown at this position. */
	View row(AbsListView list, int position) {
		// Children are only the attached rows, so the position is shifted by the first visible
		// one; a row off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The texts of the list's rows, each a TextView. */
	List<String> texts(AbsListView list) {
		List<String> texts = new ArrayList<>();
		// Only attached children are read, so rows beyond the screen are not included.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return texts;
	}
}
