/*
 * Holds the state of one game in progress (level, score, help counters, category lists, word list
 * and the word being guessed) and makes it Parcelable so Android can pass it between components or
 * restore it. The private Parcel constructor must read fields in exactly the order writeToParcel
 * writes them: four ints, the played categories as an array, the category list, the word list,
 * then the current word. Changing one side without the other shifts every later read.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CurrentGame implements Parcelable {

	/**
	 * Kept as a set, so a category counts once however often it is played. It is rebuilt from the
	 * parceled array in the constructor.
	 */
	private Set<String> playedCategories = new HashSet<>();
	private List<String> allCategories = new ArrayList<String>();
	/**
	 * Has no accessor here, but is still written to and read from the parcel with Word's CREATOR.
	 */
	private List<Word> allWords = new ArrayList<Word>();
	
	private CurrentWord currentWord;
	
	private int helpDisplayedDescr;
	private int helpDisplayedLetters;
	
	private int currentLevel;
	
	private int  totalScore;

	public CurrentGame() {
	}
	
	private CurrentGame (Parcel in) {
		currentLevel = in.readInt();
		totalScore = in.readInt();
		helpDisplayedDescr = in.readInt();
		helpDisplayedLetters = in.readInt();
		// writeArray stores the set as a plain Object array, so each element is cast back to
		// String and re-added to the set. Iteration order of a HashSet is not kept across the
		// round trip.
		Object[] playedCategoriesArray = in.readArray(String.class.getClassLoader());
		for (int i = 0; i < playedCategoriesArray.length; i++) {
			playedCategories.add((String) playedCategoriesArray[i]);
		}
		in.readStringList(allCategories);
		in.readTypedList(allWords, Word.CREATOR);
		// Needs CurrentWord's class loader so the parcel can find that type's CREATOR.
		currentWord = in.readParcelable(CurrentWord.class.getClassLoader());
	}
	
	public CurrentWord getCurrentWord() {
		return currentWord;
	}

	public void setCurrentWord(CurrentWord currentWord) {
		this.currentWord = currentWord;
	}

	public int getHelpDisplayedDescr() {
		return helpDisplayedDescr;
	}

	public void setHelpDisplayedDescr(int helpDisplayedDescr) {
		this.helpDisplayedDescr = helpDisplayedDescr;
	}

	public int getHelpDisplayedLetters() {
		return helpDisplayedLetters;
	}

	public void setHelpDisplayedLetters(int helpDisplayedLetters) {
		this.helpDisplayedLetters = helpDisplayedLetters;
	}
	
	/**
	 * currentLevel is zero-based; for example stored level 0 is shown to the player as level 1.
	 */
	public int getDisplayedCurrentLevel() {
		return currentLevel + 1;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	
	public Set<String> getPlayedCategories() {
		return playedCategories;
	}

	/**
	 * Stores the given set itself, so later changes the caller makes to it show up here and in the
	 * next parcel write.
	 */
	public void setPlayedCategories(Set<String> playedCategories) {
		this.playedCategories = playedCategories;
	}

	public List<String> getAllCategories() {
		return allCategories;
	}

	public void setAllCategories(List<String> allCategories) {
		this.allCategories = allCategories;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(currentLevel);
		dest.writeInt(totalScore);
		dest.writeInt(helpDisplayedDescr);
		dest.writeInt(helpDisplayedLetters);
		dest.writeArray( playedCategories.toArray());
		dest.writeStringList(allCategories);
		dest.writeTypedList(allWords);
		// The flags received by writeToParcel are passed on unchanged to the nested CurrentWord.
		dest.writeParcelable(currentWord, flags);
	}
	
	/**
	 * Android looks up this static field by name to recreate a CurrentGame from a Parcel.
	 */
	public static final Parcelable.Creator<CurrentGame> CREATOR
			= new Parcelable.Creator<CurrentGame>(){
		@Override
		public CurrentGame createFromParcel(Parcel source) {
			return new CurrentGame(source);
		}
		@Override
		public CurrentGame[] newArray(int size) {
			return new CurrentGame[size];
		}};
}
