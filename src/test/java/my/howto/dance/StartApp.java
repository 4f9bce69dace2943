/*
 * Launches the manifest's launcher activity through App, settles its import and prints the window
 * title. It then prints each visible category on its own line, indented two spaces. Beyond
 * App.launch's check it asserts nothing, so it passes whenever startup doesn't throw.
 */
package my.howto.dance;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the app's start under Robolectric, the host here. Launches MainActivity as Android
 * does, lets its import finish and prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		App app = new App();
		MainActivity activity = app.launch();
		app.settle();
		System.out.println(activity.getTitle());
		for (String category : app.texts((ListView) activity.findViewById(R.id.listViewCategory))) {
			System.out.println("  " + category);
		}
	}
}
