/*
 * Represents a word to guess and flattens it into a Parcel so it can travel inside CurrentWord.
 * getWordLetters splits the text into one-character strings and checks each one against
 * Constants.CHARS_TO_BE_IGNORED. foundLetters is a live list that callers add to.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import util.Constants;

/**
 * A word to guess with its description, category and level, and the letters found in it so far.
 * Fields go through the parcel in a fixed order, so the constructor that reads and writeToParcel
 * must change together.
 */
public class Word implements Parcelable {

	private String word;
	private String description;
	private String category;
	private int level;
	/**
	 * The list is created with the object, so the parcel constructor can read the found letters
	 * straight into it. getFoundLetters hands out this same list, not a copy.
	 */
	private List<String> foundLetters = new ArrayList<String>();

	public Word(String word, String description, String category, int level) {
		this.word = word;
		this.description = description;
		this.category = category;
		this.level = level;
	}

	private Word(Parcel in) {
		word = in.readString();
		description = in.readString();
		category = in.readString();
		level = in.readInt();
		in.readStringList(foundLetters);
	}

	public String getWord() {
		return word;
	}

	/**
	 * Returns the same stored text as getWord.
	 */
	public String getUnformattedWord() {
		return word;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * The word as one-character strings. With false, the characters of CHARS_TO_BE_IGNORED are
	 * left out, so only the letters to guess remain.
	 */
	public List<String> getWordLetters(boolean withIgnoredChars) {
		// Example: "Mär ta" gives M, ä, r, t, a with false, and with true the same five plus the
		// space in its place.
		List<String> letters = new ArrayList<String>();
		for (char c : word.toCharArray()) {
			String letter = String.valueOf(c);
			if (withIgnoredChars || !Constants.CHARS_TO_BE_IGNORED.contains(letter)) {
				letters.add(letter);
			}
		}
		return letters;
	}

	public List<String> getFoundLetters() {
		return foundLetters;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four fields and the list go out in the order the private constructor reads them.
		dest.writeString(word);
		dest.writeString(description);
		dest.writeString(category);
		dest.writeInt(level);
		dest.writeStringList(foundLetters);
	}

	public static final Parcelable.Creator<Word> CREATOR = new Parcelable.Creator<Word>() {
		@Override
		public Word createFromParcel(Parcel source) {
			return new Word(source);
		}

		@Override
		public Word[] newArray(int size) {
			return new Word[size];
		}
	};
}
