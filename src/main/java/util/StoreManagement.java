/*
 * Reads and writes one int under one key of the "hangman" preferences file; every instance works
 * on that same file.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the high score in the app's SharedPreferences, so it lasts across games and launches.
 */
public class StoreManagement {

	private static final String PREFS_NAME = "hangman";
	private static final String HIGH_SCORE = "highScore";

	private final SharedPreferences preferences;

	public StoreManagement(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public int getHighScore() {
		// Gives 0 until a score has been stored.
		return preferences.getInt(HIGH_SCORE, 0);
	}

	public void putHighScore(int highScore) {
		// commit writes before returning, so a new instance made right after reads the new value.
		preferences.edit().putInt(HIGH_SCORE, highScore).commit();
	}
}
