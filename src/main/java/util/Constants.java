/*
 * Holds a value shared by the word classes: the characters skipped when listing letters to guess.
 */
package util;

import java.util.Arrays;
import java.util.List;

public class Constants {

	/**
	 * Characters a word may hold that are shown as they are and never guessed.
	 */
	public static final List<String> CHARS_TO_BE_IGNORED = Arrays.asList(" ", "-", "'");
}
