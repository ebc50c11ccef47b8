/*
 * Test helpers that walk the app like a player. newGame clicks through the menu, and pickCategory
 * and the letter helpers press buttons. screen and follow read the intent the last screen started
 * and build the next activity from it. Screens must be visited in the app's order, since each step
 * reads only the last intent started by the screen passed in. game reads the CurrentGame that the
 * screen was given in its intent extras.
 */
package main.hangman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.obdevan.hangman.R;

import java.util.ArrayList;
import java.util.List;

import model.CurrentGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game as a player would: each screen is built from the intent that the one before it
 * started.
 */
class GamePlay {

	static MainMenuActivity launch() {
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	/** Builds the screen that from started last, after checking that it is of the given class. */
	static <T extends Activity> ActivityController<T> screen(Activity from, Class<T> screen) {
		// Robolectric records intents instead of starting them, so the next screen exists only
		// once it is built here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start, resume and showing; window focus is then
		// given as on a device.
		return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
	}

	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return screen(from, screen).get();
	}

	static CategoriesActivity newGame() {
		MainMenuActivity menu = launch();
		menu.findViewById(R.id.newGameButton).performClick();
		return follow(menu, CategoriesActivity.class);
	}

	static List<Button> categoryButtons(CategoriesActivity categories) {
		List<Button> buttons = new ArrayList<Button>();
		TableLayout table = (TableLayout) categories.findViewById(R.id.categoriesTable);
		// Buttons are listed row by row, left to right, so index 0 is the top-left category.
		for (int r = 0; r < table.getChildCount(); r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				buttons.add((Button) row.getChildAt(c));
			}
		}
		return buttons;
	}

	/** Picks the first category that can still be played. */
	static MainActivity pickCategory(CategoriesActivity categories) {
		// Played categories are disabled, so the first enabled button is the first category not
		// yet played.
		for (Button button : categoryButtons(categories)) {
			if (button.isEnabled()) {
				button.performClick();
				return follow(categories, MainActivity.class);
			}
		}
		throw new AssertionError("no category left");
	}

	static CurrentGame game(Activity screen) {
		return screen.getIntent().getParcelableExtra(CategoriesActivity.INTENT_CURRENT_GAME);
	}

	static String word(MainActivity main) {
		return game(main).getCurrentWord().getCurrentWord().getWord().toLowerCase();
	}

	/** Presses the keyboard button of a letter of available_letters. */
	static void press(MainActivity main, String letter) {
		keyOf(main, letter).performClick();
	}

	/** Presses each letter of the word once, until the word is found. */
	static LevelFinishedActivity guessWord(MainActivity main) {
		pressWordLetters(main);
		return follow(main, LevelFinishedActivity.class);
	}

	static void pressWordLetters(MainActivity main) {
		for (char c : word(main).toCharArray()) {
			// Skips non-letters such as spaces and hyphens, and stops once the screen finishes
			// after the last hit. It also passes over keys already disabled, as for a letter seen
			// earlier in the word.
			if (Character.isLetter(c) && !main.isFinishing()) {
				if (keyOf(main, String.valueOf(c)).isEnabled()) {
					press(main, String.valueOf(c));
				}
			}
		}
	}

	/** Presses letters that are not in the word until the hangman is complete. */
	static LevelFinishedActivity missWord(MainActivity main) {
		String word = word(main);
		for (String letter : main.getResources().getStringArray(R.array.available_letters)) {
			// The word is lower-case, so a key counts as a miss only if its letter never occurs in
			// it; pressing stops once this screen is finishing.
			if (!main.isFinishing() && word.indexOf(letter) < 0) {
				press(main, letter);
			}
		}
		return follow(main, LevelFinishedActivity.class);
	}

	/** The keyboard button of a letter of available_letters. */
	static Button keyOf(MainActivity main, String letter) {
		String[] letters = main.getResources().getStringArray(R.array.available_letters);
		for (int i = 0; i < letters.length; i++) {
			if (letters[i].equals(letter)) {
				// The key is the view whose id is 2131 plus the letter's index in
				// available_letters.
				return (Button) main.findViewById(2131 + i);
			}
		}
		throw new AssertionError("no key " + letter);
	}
}
