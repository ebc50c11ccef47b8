/*
 * Drives the app's screens end to end under Robolectric, moving from screen to screen with the
 * GamePlay helpers. It checks texts, enabled states, images, the stored high score and the started
 * intents. Each test starts a fresh game from the menu. A few tests first seed the high score
 * through StoreManagement, or the help counters through the game object, which changes the
 * messages and buttons seen later.
 */
package main.hangman;

import static main.hangman.GamePlay.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevan.hangman.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import model.Word;

import util.StoreManagement;
import util.WordUtil;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void menuShowsTitleButtonsAdsAndStoredHighScoreOnResume() {
		// The test keeps the controller rather than the activity, so it can pause and resume the
		// same screen.
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity menu = controller.get();
		assertEquals("Hangman", text(menu, R.id.titleString));
		assertEquals("New game", text(menu, R.id.newGameButton));
		assertEquals("High score 0", text(menu, R.id.highScoreBtn));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.adfreeApp).getVisibility());

		new StoreManagement(menu).putHighScore(42);
		// The label is read again on resume, so a score stored while the menu was open shows after
		// pause and resume.
		controller.pause().resume();
		assertEquals("High score 42", text(menu, R.id.highScoreBtn));
	}

	@Test
	public void adFreeBannerOpensAdFreeUrl() {
		MainMenuActivity menu = launch();
		menu.findViewById(R.id.adfreeApp).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(menu.getString(R.string.adfree_url), intent.getDataString());
	}

	@Test
	public void newGameShowsFiveDistinctCategoriesAndShuffleInTwoColumns() {
		CategoriesActivity categories = newGame();
		assertEquals("LEVEL: 1", text(categories, R.id.currentLevel));
		assertEquals("SCORE: 0", text(categories, R.id.currentScore));
		ViewGroup table = (ViewGroup) categories.findViewById(R.id.categoriesTable);
		// Five free categories plus SHUFFLE fill three rows of two buttons.
		assertEquals(3, table.getChildCount());
		for (int row = 0; row < 3; row++) {
			assertEquals(2, ((ViewGroup) table.getChildAt(row)).getChildCount());
		}
		HashSet<String> labels = new HashSet<String>();
		for (Button button : categoryButtons(categories)) {
			assertTrue(button.isEnabled());
			labels.add(button.getText().toString());
		}
		// The set collapses repeats, so six labels means no category appears twice.
		assertEquals(6, labels.size());
		assertTrue(labels.contains("SHUFFLE"));
		for (String category : categories.getResources().getStringArray(R.array.categories_free)) {
			// Category names are shown upper-cased, so they are compared that way; only SHUFFLE
			// should be left.
			labels.remove(category.toUpperCase());
		}
		assertEquals(new HashSet<String>(Arrays.asList("SHUFFLE")), labels);
	}

	@Test
	public void pickedCategoryAndShuffleDrawAWordOfTheirArray() {
		String[] all = launch().getResources().getStringArray(R.array.categories_free);
		// The loop runs once with a named category and once with SHUFFLE, so both ways of drawing
		// a word are checked.
		for (boolean shuffle : new boolean[] { false, true }) {
			CategoriesActivity categories = newGame();
			Button picked = null;
			for (Button button : categoryButtons(categories)) {
				// Takes the first button whose being SHUFFLE matches the current pass.
				if (picked == null && button.getText().toString().equals("SHUFFLE") == shuffle) {
					picked = button;
				}
			}
			picked.performClick();
			assertTrue(categories.isFinishing());
			Word word = game(follow(categories, MainActivity.class)).getCurrentWord().getCurrentWord();
			// The word's category is matched to its place in categories_free after putting it in
			// the same case as the array's entries.
			int index = Arrays.asList(all).indexOf(WordUtil.capitalize(word.getCategory().toLowerCase()));
			assertTrue(word.getCategory(), index >= 0);
			if (!shuffle) {
				assertEquals(picked.getText().toString(), word.getCategory());
			}
			// Words of the category at index i come from the array cat<i>_0, whose entries hold
			// the word before "@@@".
			int arrayId = categories.getResources().getIdentifier("cat" + index + "_0", "array",
					categories.getPackageName());
			boolean inArray = false;
			for (String entry : categories.getResources().getStringArray(arrayId)) {
				inArray |= WordUtil.capitalize(entry.split("@@@")[0]).equals(word.getWord());
			}
			assertTrue(word.getWord(), inArray);
			// Only letters are counted, so the word has at least four of them, whatever spaces or
			// marks it holds.
			assertTrue(word.getWord().replaceAll("[^\\p{L}]", "").length() >= 4);
		}
	}

	@Test
	public void guessingShowsHeaderWordKeyboardAndAdvancesTheHangmanOnAMiss() {
		MainActivity main = pickCategory(newGame());
		Word word = game(main).getCurrentWord().getCurrentWord();
		assertEquals(word.getCategory().toUpperCase() + " - LEVEL 1", text(main, R.id.category));
		// Before any guess, every character except space, apostrophe and hyphen shows as an
		// underscore.
		assertEquals(word.getWord().replaceAll("[^ '-]", "_"), text(main, R.id.hangManWord));
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.lettersRowsContainer);
		// The keyboard has 26 keys, set out as 7, 7, 6 and 6 per row.
		int[] perRow = { 7, 7, 6, 6 };
		assertEquals(perRow.length, rows.getChildCount());
		for (int i = 0; i < perRow.length; i++) {
			assertEquals(perRow[i], ((ViewGroup) rows.getChildAt(i)).getChildCount());
		}
		View wordView = main.findViewById(R.id.hangManWord);
		// This check needs laid-out views, which the setup in GamePlay.screen provides.
		assertTrue("the word ends above the keyboard", wordView.getHeight() > 0 && wordView.getBottom() <= rows.getTop());
		assertEquals("A", keyOf(main, "a").getText().toString());
		// A fresh word shows +6, and each miss takes one off, as the +5 after one miss shows.
		assertEquals("+6", text(main, R.id.currentScore));
		ImageView hangman = (ImageView) main.findViewById(R.id.hangManImg);
		assertEquals(R.drawable.h0, shadowOf(hangman.getDrawable()).getCreatedFromResId());

		// The word's first letter is surely in the word, so pressing it is a hit that shows the
		// letter in place.
		String first = word(main).substring(0, 1);
		press(main, first);
		assertFalse(keyOf(main, first).isEnabled());
		assertTrue(text(main, R.id.hangManWord).startsWith(word.getWord().substring(0, 1)));

		String miss = "z";
		// Chooses the last of z, q, x and j that the word lacks, to use as the miss.
		for (String letter : Arrays.asList("z", "q", "x", "j")) {
			if (!word(main).contains(letter)) {
				miss = letter;
			}
		}
		press(main, miss);
		assertFalse(keyOf(main, miss).isEnabled());
		// One miss moves the hangman from h0 to h1 and switches the background to a repeated tile
		// of cloudstxt1.
		assertEquals(R.drawable.h1, shadowOf(hangman.getDrawable()).getCreatedFromResId());
		BitmapDrawable tile = (BitmapDrawable) main.findViewById(R.id.mainGameContainer).getBackground();
		assertEquals(R.drawable.cloudstxt1, shadowOf(tile.getBitmap()).getCreatedFromResId());
		assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
		assertEquals("+5", text(main, R.id.currentScore));
		assertEquals(1, game(main).getCurrentWord().getNrOfWrongAnswers());
	}

	@Test
	public void helpRevealsALetterAndShowsTheHiddenDescriptionOnce() {
		MainActivity main = pickCategory(newGame());
		Button letterHelp = (Button) main.findViewById(R.id.helpShowLetter);
		Button descrHelp = (Button) main.findViewById(R.id.helpShowDescr);
		// The help labels show how many uses remain: 8 letter reveals and 3 descriptions at the
		// start.
		assertEquals("8", letterHelp.getText().toString());
		assertEquals("3", descrHelp.getText().toString());

		letterHelp.performClick();
		assertEquals("7", letterHelp.getText().toString());
		// A revealed letter is shown at the start of the word, and its key is disabled as if it
		// had been pressed.
		assertFalse(text(main, R.id.hangManWord).startsWith("_"));
		assertFalse(keyOf(main, word(main).substring(0, 1)).isEnabled());

		Word word = game(main).getCurrentWord().getCurrentWord();
		descrHelp.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String shown = shadowOf(dialog).getMessage().toString();
		// The description shown is the one hideWordInDefinition gives, so the word itself never
		// appears in it.
		assertEquals(WordUtil.hideWordInDefinition(word.getWord(), word.getDescription()), shown);
		assertFalse(shown.toLowerCase().contains(word(main)));
		assertEquals("2", descrHelp.getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A second request for the same word shows the description again without spending a use:
		// the count stays 2 and the button stays enabled.
		descrHelp.performClick();
		assertEquals("2", descrHelp.getText().toString());
		assertTrue(descrHelp.isEnabled());
	}

	@Test
	public void helpButtonsDisableWhenUsedUp() {
		CategoriesActivity categories = newGame();
		// These are set before the word screen opens, so it starts with 8 - 7 = 1 letter reveal
		// and 3 - 3 = 0 descriptions.
		game(categories).setHelpDisplayedLetters(7);
		game(categories).setHelpDisplayedDescr(3);
		MainActivity main = pickCategory(categories);
		Button letterHelp = (Button) main.findViewById(R.id.helpShowLetter);
		assertFalse(main.findViewById(R.id.helpShowDescr).isEnabled());
		assertTrue(letterHelp.isEnabled());
		letterHelp.performClick();
		// Spending the last reveal shows 0 and disables the button.
		assertEquals("0", letterHelp.getText().toString());
		assertFalse(letterHelp.isEnabled());
	}

	@Test
	public void backKeyAsksBeforeLeavingTheWord() {
		MainActivity main = pickCategory(newGame());
		// onKeyDown returns true, so the screen takes the back key and asks before leaving.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave this word?", shadowOf(dialog).getMessage().toString());
		// The negative button only closes the dialog; the screen stays.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button leaves the word and finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void foundWordShowsScoresAndNextOpensTheNextLevelWithThePlayedCategoryDisabled() {
		CategoriesActivity first = newGame();
		String played = categoryButtons(first).get(0).getText().toString();
		MainActivity main = pickCategory(first);
		Word word = game(main).getCurrentWord().getCurrentWord();
		LevelFinishedActivity finished = guessWord(main);
		assertEquals("Word: " + word.getWord(), text(finished, R.id.levelFinishedHangManWord));
		assertEquals(word.getDescription(), text(finished, R.id.levelFinishedDescrWord));
		// One flawless word at level 1 scores +6 for both the stage and the total.
		assertEquals("Stage score: +6", text(finished, R.id.stageScore));
		assertEquals("Total score: +6", text(finished, R.id.totalScore));
		assertEquals("Next", text(finished, R.id.nextButton));
		assertEquals(View.GONE, finished.findViewById(R.id.submitScoreButton).getVisibility());

		finished.findViewById(R.id.nextButton).performClick();
		assertTrue(finished.isFinishing());
		CategoriesActivity categories = follow(finished, CategoriesActivity.class);
		assertEquals("LEVEL: 2", text(categories, R.id.currentLevel));
		assertEquals("SCORE: +6", text(categories, R.id.currentScore));
		for (Button button : categoryButtons(categories)) {
			// Every category stays enabled except the one just played.
			assertEquals(button.getText().toString(), !button.getText().toString().equals(played), button.isEnabled());
		}
		// The stored level counts from 0, so the second level is held as 1.
		assertEquals(2, game(pickCategory(categories)).getCurrentLevel() + 1);
	}

	/**
	 * Used once the game is over: the button reads Back and finishes the screen without starting
	 * another.
	 */
	private static void assertBackClosesTheGame(LevelFinishedActivity finished) {
		assertEquals("Back", text(finished, R.id.nextButton));
		finished.findViewById(R.id.nextButton).performClick();
		assertTrue(finished.isFinishing());
		assertNull(shadowOf(finished).getNextStartedActivity());
	}

	@Test
	public void sixWrongLettersEndTheGame() {
		LevelFinishedActivity finished = missWord(pickCategory(newGame()));
		// Six misses end the game with no stage score.
		assertEquals("Game over!", text(finished, R.id.stageFinishedMessage));
		assertEquals("Stage score: 0", text(finished, R.id.stageScore));
		assertEquals(View.GONE, finished.findViewById(R.id.submitScoreButton).getVisibility());
		assertBackClosesTheGame(finished);
	}

	@Test
	public void playingAllSixCategoriesEndsInSuccess() {
		CategoriesActivity categories = newGame();
		// Seeds a high score above the total this run reaches, so the total stays below it.
		new StoreManagement(categories).putHighScore(1000);
		LevelFinishedActivity finished = null;
		// Six rounds use all six buttons, each round picking the first one still enabled; the last
		// round presses no Next.
		for (int level = 1; level <= 6; level++) {
			finished = guessWord(pickCategory(categories));
			if (level < 6) {
				finished.findViewById(R.id.nextButton).performClick();
				categories = follow(finished, CategoriesActivity.class);
			}
		}
		assertEquals("Congratulations, you played every category!", text(finished, R.id.stageFinishedMessage));
		// The expected 126 is 6 × 21, that is, +6 times the sum of levels 1 to 6.
		assertEquals("Total score: +126", text(finished, R.id.totalScore));
		assertEquals(View.VISIBLE, finished.findViewById(R.id.submitScoreButton).getVisibility());
		assertBackClosesTheGame(finished);
	}

	@Test
	public void totalAboveTheHighScoreShowsNewHighScoreKeepsItAndTheMenuShowsIt() {
		// With no stored score, the total of 6 beats 0, so it is stored and shown on the next
		// menu.
		LevelFinishedActivity finished = guessWord(pickCategory(newGame()));
		assertEquals("New high score!", text(finished, R.id.stageFinishedMessage));
		assertEquals(6, new StoreManagement(finished).getHighScore());
		assertEquals("High score 6", text(launch(), R.id.highScoreBtn));
	}

	@Test
	public void totalBelowTheHighScoreShowsNextLevelAndKeepsTheHighScore() {
		CategoriesActivity categories = newGame();
		new StoreManagement(categories).putHighScore(10);
		LevelFinishedActivity finished = guessWord(pickCategory(categories));
		// A total of 6 below the stored 10 gives the ordinary message and leaves 10 in place.
		assertEquals("Well done! On to the next level.", text(finished, R.id.stageFinishedMessage));
		assertEquals(10, new StoreManagement(finished).getHighScore());
	}

	@Test
	public void everyScreenReportsStartAndStop() {
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		menu.get().findViewById(R.id.newGameButton).performClick();
		// Uses GamePlay.screen rather than follow so each controller is kept and can be paused and
		// stopped below.
		ActivityController<CategoriesActivity> categories = screen(menu.get(), CategoriesActivity.class);
		categoryButtons(categories.get()).get(0).performClick();
		ActivityController<MainActivity> main = screen(categories.get(), MainActivity.class);
		pressWordLetters(main.get());
		ActivityController<LevelFinishedActivity> finished = screen(main.get(), LevelFinishedActivity.class);
		List<ActivityController<?>> screens = Arrays.asList(menu, categories, main, finished);
		for (ActivityController<?> screen : screens) {
			// Every screen is taken through pause and stop so that each reports its stop.
			screen.pause().stop();
		}
		for (ActivityController<?> screen : screens) {
			String name = screen.get().getClass().getName();
			// Each screen's start and its stop must be logged exactly once under the EasyTracker
			// tag, with the activity's full class name.
			assertEquals(1, ShadowLog.getLogsForTag("EasyTracker").stream()
					.filter(log -> log.msg.equals("activityStart " + name)).count());
			assertEquals(1, ShadowLog.getLogsForTag("EasyTracker").stream()
					.filter(log -> log.msg.equals("activityStop " + name)).count());
		}
	}
}
