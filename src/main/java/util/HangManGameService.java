/*
 * Implements hangman guessing on a CurrentWord: a pressed letter matches a word letter either
 * exactly or through a group of equivalent characters keyed by a base letter. pressedLetter
 * updates the found letters, entered letters and counters on the CurrentWord. isAnswerFound and
 * getCorrectNotFoundLetter read those lists back. getCurrentWordState renders a Word with unfound
 * letters masked.
 */
package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CurrentWord;
import model.Word;

public class HangManGameService {
	
	
	private static final String UNKNOWN_LETTER = "_";
		
	/**
	 * Stops at the first word letter that matches and records the whole equivalence group, not
	 * just that one position. For example, pressing "a" adds every member of the "a" group to
	 * found and entered letters. Matching only works for a lowercase pressed letter, since word
	 * letters are lowercased and the group keys are lowercase.
	 */
	public boolean pressedLetter(final String pressedLetter, final CurrentWord currentWord) {
		List<String> lettersFound = new ArrayList<String>();
		for (String wordLetter : currentWord.getCurrentWord().getWordLetters(false)) {
			lettersFound = lettersEqual(pressedLetter, wordLetter.toLowerCase());
			if (!lettersFound.isEmpty()) {
				break;
			}
		}
		
		final boolean isLetterFound;
		if (lettersFound.isEmpty()) {
			isLetterFound = false;
			currentWord.setNrOfWrongAnswers(currentWord.getNrOfWrongAnswers() + 1);
		} else {
			isLetterFound = true;
			currentWord.getCurrentWord().getFoundLetters().addAll(lettersFound);
		}
		
		// Counts every press, hit or miss. Only hits add to entered letters, because lettersFound
		// is empty on a miss.
		currentWord.setNrOfLettersPressed(currentWord.getNrOfLettersPressed() + 1);
		currentWord.getEnteredLetters().addAll(lettersFound);
		
		return isLetterFound;
	}
	
	/**
	 * Maps each word letter to its group's base key before checking found letters. This works
	 * because a hit stores the whole group, key included. Returns the first such letter still
	 * unfound, or null when all are found.
	 */
	public String getCorrectNotFoundLetter(final CurrentWord currentWord) {
		String correctLetter = null;
		for (String letter : currentWord.getCurrentWord().getWordLetters(false)) {
			String lowerCaseLetter = letter.toLowerCase();
			for (Map.Entry<String, List<String>> entry : equalLetters().entrySet()) {
				if (entry.getValue().contains(lowerCaseLetter)) {
					lowerCaseLetter = entry.getKey();
				}
			}
			if (!currentWord.getCurrentWord().getFoundLetters().contains(lowerCaseLetter)) {
				correctLetter = lowerCaseLetter;
				break;
			}
		}

		return correctLetter;
	}
	
	/**
	 * Each letter that is neither found (compared in lowercase) nor in the ignore set is first
	 * written as "_*", and the markers are collapsed to "_" at the end. For example, "Cat" with
	 * found {"a"} gives "_*a_*" and then "_a_". Shown letters keep their original case.
	 */
	public String getCurrentWordState(final Word word) {
		String wordToReturn = "";
		for (String wordLetter : word.getWordLetters(true)) {

			if (!word.getFoundLetters().contains(wordLetter.toLowerCase()) && !Constants.CHARS_TO_BE_IGNORED.contains(wordLetter)) {
				wordToReturn += UNKNOWN_LETTER + "*";
			}
			else {
				wordToReturn += wordLetter;
			}
		}
		
		return wordToReturn.replace(UNKNOWN_LETTER + "*", UNKNOWN_LETTER);
	}
	
	/**
	 * True only when every lowercased word letter is among the entered letters. A word with no
	 * letters counts as found.
	 */
	public boolean isAnswerFound(final CurrentWord currentWord) {
		for (final String wordLetter : currentWord.getCurrentWord().getWordLetters(false)) {
			if (!currentWord.getEnteredLetters().contains(wordLetter.toLowerCase())) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns an empty list for a null press or no match. A grouped press returns its full group
	 * only if the word letter belongs to it. Otherwise the press must equal the word letter
	 * exactly.
	 */
	private List<String> lettersEqual(final String pressedLetter, final String wordLetter) {
		final Map<String, List<String>> equalLetters = equalLetters();
		final List<String> letters = new ArrayList<String>();
		if (pressedLetter != null) {
			List<String> letterList = equalLetters.get(pressedLetter);
			if (letterList != null) {
				if (letterList.contains(wordLetter)) {
					letters.addAll(letterList);
				}
			} 
			else if (pressedLetter.equals(wordLetter)) {
				letters.add(pressedLetter);
			}
		}
		
		return letters;
	}
	
	/**
	 * Builds a new map on every call. Each group lists its own key first, so the key itself is
	 * treated as found.
	 */
	private Map<String, List<String>> equalLetters () {
		
		Map<String, List<String>> equalLetters = new HashMap<String, List<String>>();
		equalLetters.put("a", Arrays.asList("a", "\u00e2", "\u0103", "\u00e4"));
		equalLetters.put("i", Arrays.asList("i", "\u00ee"));
		equalLetters.put("s", Arrays.asList("s", "\u0219"));
		equalLetters.put("t", Arrays.asList("t", "\u0163"));
		equalLetters.put("e", Arrays.asList("e", "\u00e8", "\u00e9"));
		equalLetters.put("o", Arrays.asList("o", "\u00f6"));
		equalLetters.put("u", Arrays.asList("u", "\u00fc"));
		
		return equalLetters;
	}
}
