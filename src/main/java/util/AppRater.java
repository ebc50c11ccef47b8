/*
 * Tracks launches in its own SharedPreferences file and shows a rating dialog. app_launched must
 * be called on each launch; it bumps the stored count and, from a count of five on, calls
 * showRateDialog. The dialog's buttons either set the stop flag and open the store page, or put
 * the count back to zero.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.obdevan.hangman.R;

/**
 * Counts the app's launches and, once they reach LAUNCHES_UNTIL_PROMPT, asks the player to rate
 * the app. Rating stops the asking; "later" starts the count again.
 */
public class AppRater {

	private static final int LAUNCHES_UNTIL_PROMPT = 5;
	private static final String PREFS_NAME = "apprater";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";

	public static void app_launched(Context context, String appName, String packageName) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Once the player has chosen to rate, neither the count nor the dialog is touched again.
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}
		int launchCount = prefs.getInt(LAUNCH_COUNT, 0) + 1;
		// commit writes at once, so the new count is stored before any dialog shows. Launches 1 to
		// 4 store 1 to 4, and launch 5 stores 5 and asks.
		prefs.edit().putInt(LAUNCH_COUNT, launchCount).commit();
		// The check is >=, so a dialog closed with neither button asks again on every later
		// launch.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(context, appName, packageName, prefs);
		}
	}

	private static void showRateDialog(final Context context, String appName, final String packageName,
			final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.rate_title, appName))
				.setMessage(context.getString(R.string.rate_message, appName))
				.setPositiveButton(context.getString(R.string.rate_rate_now, appName),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
								context.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + packageName)));
							}
						})
				.setNegativeButton(context.getString(R.string.rate_rate_later), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						prefs.edit().putInt(LAUNCH_COUNT, 0).commit();
					}
				}).show();
	}
}
