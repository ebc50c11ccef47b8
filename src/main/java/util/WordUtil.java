/*
 * Draws random words from Android string-array resources. The category list comes from one of two
 * arrays chosen by the show_ads boolean. Each word array is looked up by the name
 * "cat<categoryIndex>_<level>", and its entries have the form "word@@@description". It also picks
 * the categories offered for a new game and masks a word inside its own description.
 */
package util;

import android.app.Activity;

import com.obdevan.hangman.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

import model.Word;

public class WordUtil {

	private static final String WORD_DESCRIPTION_DELIMITER = "@@@";
	private static final String HIDDEN_WORD = "???";
	private static final int CATEGORIES_NR = 5;
	
	public static Word getRandomWordForCategory(String category, int level, final Activity context) {
		
		// The shuffle label is compared case-insensitively and replaced by a random real category
		// before the lookup.
		if (category.toLowerCase().equals(getShuffledCategoryLabel(context).toLowerCase())) {
			final List<String> categoriesArray = 
					Arrays.asList(context.getResources().getStringArray(categoriesArrayId(context)));
			int randomNr = new Random().nextInt(categoriesArray.size());
			category = categoriesArray.get(randomNr);
		}
		
		return getWordForCategoryAndLevel(category, level, context); 
	}

	public static int categoriesArrayId(final Activity context) {
		return (context.getResources().getBoolean(R.bool.show_ads)) ? R.array.categories_free : R.array.categories_pro;
	}

	private static Word getWordForCategoryAndLevel(final String category, final int level, final Activity context) {
		
		final List<String> categoriesList = 
				Arrays.asList(context.getResources().getStringArray(categoriesArrayId(context)));
		// Lowercases in place, which works because Arrays.asList supports set. A category missing
		// from the list gets index -1, giving a name like "cat-1_2".
		toLowerCaseList(categoriesList);
		int catIndex = categoriesList.indexOf(category.toLowerCase());
		
		Word result;
		
		// For example, category index 2 at level 1 looks up the array resource named "cat2_1".
		final String wordsValuesArrayId = "cat" + catIndex + "_" + level;
		final int wordsResourceId = context.getResources().getIdentifier(wordsValuesArrayId, 
				"array", context.getPackageName());
				
		final String[] wordsArray = context.getResources().getStringArray(wordsResourceId);
		// Redraws until the word has at least four letters, so the array must hold at least one
		// such entry for the loop to end.
		do {
			final String wordInfo = wordsArray[new Random().nextInt(wordsArray.length)];
			result = splitWord(category, level, wordInfo);
		}
		while (wordIsNotLongEnough(result.getWord()));
		
		return result;
	}
	
	/**
	 * Counts only characters for which Character.isLetter is true. For example, "Ab-c" has 3
	 * letters and is rejected.
	 */
	private static boolean wordIsNotLongEnough(final String word) {
		int nrOfLetters = 0;
		final char[] charArray = word.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			if (isAlpha(Character.toString(charArray[i]))) {
				nrOfLetters++;
			}
		}
		
		return nrOfLetters < 4;
	}
	
	/**
	 * Null or empty input gives false. Otherwise every character must be a letter.
	 */
	public static boolean isAlpha(final CharSequence cs) {
		if (!isEmpty(cs)) {
			int sz = cs.length();
			for (int i = 0; i < sz; i++) {
				if (!Character.isLetter(cs.charAt(i))) {
					return false;
				}
			}
			return true;
		}
		
		return false;
	}
	
	public static boolean isEmpty(final CharSequence cs) {
		return cs == null || cs.length() == 0;
	}
	
	public static void toLowerCaseList(final List<String> strings) {
		ListIterator<String> iterator = strings.listIterator();
		while (iterator.hasNext()) {
			iterator.set(iterator.next().toLowerCase());
		}
	}

	private static Word splitWord(final String category, final int level, final String wordInfo) {
		final String[] split = wordInfo.split(WORD_DESCRIPTION_DELIMITER);
		final String word = capitalize(split[0]);
		final String descr = capitalize(split[1]);

		return new Word(word, descr, category, level);
	}
	
	public static String capitalize(String s) {
		if (s.length() == 0)
			return s;
		
		// Only the first character is uppercased; the rest keeps its case.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}
	
	private static String getShuffledCategoryLabel(final Activity context) {
		return context.getResources().getString(R.string.shuffle_category_label);
	}
	
	/**
	 * Returns five distinct random categories in uppercase, followed by the shuffle label, six
	 * entries in all. It needs at least five categories, or getRandomNumbers cannot finish.
	 */
	public static List<String> getCategoriesForNewGame(final Activity context) {
		final List<String> categories = new ArrayList<String>();
		final String[] categoriesArray = context.getResources().getStringArray(categoriesArrayId(context));
		
		final List<Integer> randomCategsNrs = getRandomNumbers(categoriesArray.length);
		for (Integer categNr : randomCategsNrs) {
			categories.add(categoriesArray[categNr].toUpperCase());
		}
		categories.add(getShuffledCategoryLabel(context).toUpperCase());
		
		return categories;
	}

	/**
	 * Rejection sampling: an index that is already chosen is drawn again until CATEGORIES_NR
	 * distinct indices exist.
	 */
	private static List<Integer> getRandomNumbers(final int nrOfAvailableCategories) {
		final List<Integer> randomNrs = new ArrayList<Integer>();
		int nrsAdded = 0;
		while (nrsAdded < CATEGORIES_NR) {
			int randomNr = new Random().nextInt(nrOfAvailableCategories);
			if (!randomNrs.contains(randomNr)) {
				randomNrs.add(randomNr);
				nrsAdded++;
			}
		}
		
		return randomNrs;
	}
	
	/**
	 * Words longer than five characters also have their forms without the last one and the last
	 * two characters hidden. For "flowers" that means "flowers", then "flower", then "flowe". The
	 * longest form goes first so a full match becomes a single "???".
	 */
	public static String hideWordInDefinition (final String word, final String definition) {
		String result = replaceWord(word, definition);
		if (word.length() > 5) {
			String shortWord = word.substring(0, word.length() - 1); 
			final String replacedShortWord = replaceWord(shortWord, result); 
			shortWord = shortWord.substring(0, shortWord.length() - 1);
			
			result = replaceWord(shortWord, replacedShortWord);
		}
		
		return result;
	}
	
	/**
	 * Finds the word case-insensitively, then replaces every exact-case copy of the matched text
	 * and searches again. For example, "Cat and cat" becomes "??? and cat" and then "??? and ???".
	 */
	private static String replaceWord (final String word, String definition) {
		int indexOfWord = definition.toLowerCase().indexOf(word.toLowerCase());
		while (indexOfWord != -1) {
			final String wordInDefinition = definition.substring(indexOfWord, (word.length() + indexOfWord));
			definition = definition.replace(wordInDefinition, HIDDEN_WORD);
			indexOfWord = definition.toLowerCase().indexOf(word.toLowerCase());
		}
		
		return definition;
	}
}
