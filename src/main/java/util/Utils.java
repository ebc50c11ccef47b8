/*
 * Static helpers for screens: applying the font from the app's assets to views, playing short
 * sounds, checking the network, and building small HTML strings for scores.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.obdevan.hangman.R;

public class Utils {

	private static final String FONT_PATH = "fonts/hangman.ttf";
	private static final String POSITIVE_SCORE_COLOR = "#2E7D32";
	private static final String OTHER_SCORE_COLOR = "#C62828";

	public static Typeface getTypeFace(Activity activity) {
		// A new Typeface is read from the assets on each call; initViewWithFont reads it once and
		// shares it across the given views.
		return Typeface.createFromAsset(activity.getAssets(), FONT_PATH);
	}

	public static void initViewWithFont(Activity activity, int... viewIds) {
		Typeface typeFace = getTypeFace(activity);
		// Each id must name a TextView or a subclass such as Button, or the cast fails.
		for (int viewId : viewIds) {
			((TextView) activity.findViewById(viewId)).setTypeface(typeFace);
		}
	}

	public static void playBtnSound(Activity activity) {
		playSound(R.raw.buttonclicked, activity);
	}

	/**
	 * MediaPlayer.create gives null where the sound cannot be played; then nothing plays.
	 */
	public static void playSound(int rawId, Activity activity) {
		MediaPlayer player = MediaPlayer.create(activity, rawId);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each sound gets its own player, which is freed when it finishes playing.
					mp.release();
				}
			});
			player.start();
		}
	}

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// When there is no active network the call gives null, which is read as not available.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The HTML for Html.fromHtml: the text in the given font colour, when there is one, and bold
	 * when asked.
	 */
	public static String fontString(String text, boolean bold, String color) {
		// Example: fontString("42", true, "#2E7D32") gives <b><font color="#2E7D32">42</font></b>.
		// With a null colour and false, only the text comes back.
		String result = color != null ? "<font color=\"" + color + "\">" + text + "</font>" : text;
		return bold ? "<b>" + result + "</b>" : result;
	}

	public static String getScoreColor(int score) {
		// Only scores above 0 get POSITIVE_SCORE_COLOR; 0 and below get OTHER_SCORE_COLOR.
		return score > 0 ? POSITIVE_SCORE_COLOR : OTHER_SCORE_COLOR;
	}
}
