/*
 * Checks the rating prompt through real menu launches. launchUntilAsked builds the menu screen
 * again and again and reports the launch on which a dialog first appears, or -1 if none appears
 * within ten launches. ShadowAlertDialog.reset is needed between rounds so an old dialog isn't
 * taken for a new one.
 */
package main.hangman;

import static main.hangman.GamePlay.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	/** Launches the menu until the rate dialog shows, and gives the dialog's launch. */
	private static int launchUntilAsked() {
		for (int launch = 1; launch <= 10; launch++) {
			launch();
			if (ShadowAlertDialog.getLatestAlertDialog() != null) {
				return launch;
			}
		}
		return -1;
	}

	@Test
	public void fifthLaunchAsksToRateAndRateNowOpensTheStorePage() {
		// Launches 1 to 4 raise the count without asking; the fifth asks.
		assertEquals(5, launchUntilAsked());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Hangman", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("If you enjoy Hangman"));
		assertEquals("Remind me later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the click's work finish before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.obdevan.hangmanen2free", store.getDataString());

		ShadowAlertDialog.reset();
		// With the stop flag set, ten more launches never ask.
		assertEquals(-1, launchUntilAsked());
	}

	@Test
	public void laterStartsTheCountAgain() {
		launchUntilAsked();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
		// Later puts the count back to 0, so it takes five more launches to ask again.
		assertEquals(5, launchUntilAsked());
	}
}
