/*
 * Tests the model and service rules without screens. A CurrentGame with a word in progress goes
 * through a Parcel and back. HangManGameService is played on a word with accented letters and a
 * space. hideWordInDefinition is given two descriptions.
 */
package main.hangman;

import static org.junit.Assert.*;

import android.os.Parcel;

import java.util.Arrays;
import java.util.HashSet;

import model.CurrentGame;
import model.CurrentWord;
import model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.HangManGameService;
import util.WordUtil;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Test
	public void gameInPlaySurvivesAParcel() {
		CurrentGame game = new CurrentGame();
		game.setAllCategories(Arrays.asList("ANIMALS", "FRUITS", "SHUFFLE"));
		game.getPlayedCategories().add("FRUITS");
		game.setCurrentLevel(1);
		game.setTotalScore(6);
		game.setHelpDisplayedDescr(1);
		game.setHelpDisplayedLetters(2);
		CurrentWord word = new CurrentWord(new Word("Lion", "A large wild cat", "ANIMALS", 1));
		// A hit then a miss gives one wrong answer and two presses, and only the hit is kept in
		// the entered and found letters.
		new HangManGameService().pressedLetter("l", word);
		new HangManGameService().pressedLetter("z", word);
		word.setDescrAlreadyDisplayedForCurrentWord(true);
		game.setCurrentWord(word);

		Parcel parcel = Parcel.obtain();
		game.writeToParcel(parcel, 0);
		// Reading starts where writing began, so the position must go back to 0 before the copy is
		// made.
		parcel.setDataPosition(0);
		CurrentGame copy = CurrentGame.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		assertEquals(game.getAllCategories(), copy.getAllCategories());
		assertEquals(new HashSet<String>(Arrays.asList("FRUITS")), copy.getPlayedCategories());
		assertEquals(1, copy.getCurrentLevel());
		assertEquals(6, copy.getTotalScore());
		assertEquals(1, copy.getHelpDisplayedDescr());
		assertEquals(2, copy.getHelpDisplayedLetters());
		CurrentWord copiedCurrentWord = copy.getCurrentWord();
		assertEquals(1, copiedCurrentWord.getNrOfWrongAnswers());
		assertEquals(2, copiedCurrentWord.getNrOfLettersPressed());
		assertEquals(Arrays.asList("l"), copiedCurrentWord.getEnteredLetters());
		assertTrue(copiedCurrentWord.isDescrAlreadyDisplayedForCurrentWord());
		Word copiedWord = copiedCurrentWord.getCurrentWord();
		assertEquals("Lion", copiedWord.getUnformattedWord());
		assertEquals("A large wild cat", copiedWord.getDescription());
		assertEquals("ANIMALS", copiedWord.getCategory());
		assertEquals(Arrays.asList("l"), copiedWord.getFoundLetters());
	}

	@Test
	public void lettersAreGuessedByGroupAndIgnoredCharactersStay() {
		HangManGameService service = new HangManGameService();
		CurrentWord current = new CurrentWord(new Word("Mär ta", "", "", 0));
		Word word = current.getCurrentWord();
		// The space stays as it is, and each of the five letters is an underscore.
		assertEquals("___ __", service.getCurrentWordState(word));
		// The first letter not yet found is given lower-case.
		assertEquals("m", service.getCorrectNotFoundLetter(current));

		assertTrue(service.pressedLetter("a", current));
		// Pressing a finds the whole group a, â, ă and ä, so the word's ä shows too, in its own
		// form.
		assertTrue(word.getFoundLetters().containsAll(Arrays.asList("a", "\u00e2", "\u0103", "\u00e4")));
		assertEquals("_\u00e4_ _a", service.getCurrentWordState(word));

		assertFalse(service.pressedLetter("z", current));
		assertEquals(1, current.getNrOfWrongAnswers());
		// The miss counts as a press as well as a wrong answer, which makes two presses.
		assertEquals(2, current.getNrOfLettersPressed());

		assertTrue(service.pressedLetter("m", current));
		assertTrue(service.pressedLetter("r", current));
		assertEquals("t", service.getCorrectNotFoundLetter(current));
		assertFalse(service.isAnswerFound(current));
		assertTrue(service.pressedLetter("t", current));
		assertTrue(service.isAnswerFound(current));
		// Once every letter is found there is no letter left to reveal, so null comes back.
		assertNull(service.getCorrectNotFoundLetter(current));
		// The finished state keeps the word's own case and accents.
		assertEquals("M\u00e4r ta", service.getCurrentWordState(word));
	}

	@Test
	public void descriptionHidesTheWordAndItsShorterForms() {
		// The whole word, a shorter form in capitals and a form inside a longer word are all
		// replaced by ???, which leaves the s of plans.
		assertEquals("A ??? is a big ??? seen in ???s", WordUtil.hideWordInDefinition("Planet",
				"A planet is a big PLANE seen in plans"));
		// The three-letter bea is left, while the four-letter plan above is hidden.
		assertEquals("??? or bea", WordUtil.hideWordInDefinition("Bear", "bear or bea"));
	}
}
