/*
 * Starts the app through its launcher intent, as a device would, and prints every visible
 * non-empty text on the first screen. The launch intent is read from the manifest through the
 * package manager, the activity class is loaded by name, and the activity is driven to its resumed
 * state. The window's view tree is then walked depth first from the decor view.
 */
package main.hangman;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: launches the activity that the manifest names as launcher, as the launcher
 * would, and prints the texts that it shows. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// getLaunchIntentForPackage returns null when the manifest names no launcher activity, and
		// the next line would then throw.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, resume and visible, so the views are attached before they
		// are printed.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible or gone view ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
