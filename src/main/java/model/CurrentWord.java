/*
 * Holds one word's round state and carries it between screens as a Parcelable: the Word, the
 * wrong-answer count, the number of letters pressed, the entered letters, and whether the
 * description was shown. CREATOR rebuilds the object through the private parcel constructor, which
 * reads the fields back in the same order writeToParcel wrote them.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The word in play with the player's progress on it. Fields go through the parcel in a fixed
 * order, so the constructor that reads and writeToParcel must change together.
 */
public class CurrentWord implements Parcelable {

	private Word currentWord;
	private int nrOfWrongAnswers;
	private int nrOfLettersPressed;
	/**
	 * The list is created at declaration, so the parcel constructor already has a list for
	 * readStringList to fill.
	 */
	private List<String> enteredLetters = new ArrayList<String>();
	private boolean descrAlreadyDisplayedForCurrentWord;

	public CurrentWord(Word currentWord) {
		this.currentWord = currentWord;
	}

	private CurrentWord(Parcel in) {
		// The Word was written with writeParcelable, so it is read back with Word's class loader,
		// which is needed to find its CREATOR.
		currentWord = in.readParcelable(Word.class.getClassLoader());
		nrOfWrongAnswers = in.readInt();
		nrOfLettersPressed = in.readInt();
		in.readStringList(enteredLetters);
		// The flag travels as an int, 1 for true and 0 for false, because writeToParcel writes it
		// that way.
		descrAlreadyDisplayedForCurrentWord = in.readInt() != 0;
	}

	public Word getCurrentWord() {
		return currentWord;
	}

	public int getNrOfWrongAnswers() {
		return nrOfWrongAnswers;
	}

	public void setNrOfWrongAnswers(int nrOfWrongAnswers) {
		this.nrOfWrongAnswers = nrOfWrongAnswers;
	}

	public int getNrOfLettersPressed() {
		return nrOfLettersPressed;
	}

	public void setNrOfLettersPressed(int nrOfLettersPressed) {
		this.nrOfLettersPressed = nrOfLettersPressed;
	}

	public List<String> getEnteredLetters() {
		return enteredLetters;
	}

	public boolean isDescrAlreadyDisplayedForCurrentWord() {
		return descrAlreadyDisplayedForCurrentWord;
	}

	public void setDescrAlreadyDisplayedForCurrentWord(boolean descrAlreadyDisplayedForCurrentWord) {
		this.descrAlreadyDisplayedForCurrentWord = descrAlreadyDisplayedForCurrentWord;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(currentWord, flags);
		dest.writeInt(nrOfWrongAnswers);
		dest.writeInt(nrOfLettersPressed);
		dest.writeStringList(enteredLetters);
		dest.writeInt(descrAlreadyDisplayedForCurrentWord ? 1 : 0);
	}

	public static final Parcelable.Creator<CurrentWord> CREATOR = new Parcelable.Creator<CurrentWord>() {
		@Override
		public CurrentWord createFromParcel(Parcel source) {
			return new CurrentWord(source);
		}

		@Override
		public CurrentWord[] newArray(int size) {
			return new CurrentWord[size];
		}
	};
}
