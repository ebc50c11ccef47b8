/*
 * Runs one round of hangman for the word held in the CurrentGame received through the launching
 * intent. On the first window focus it builds the letter keyboard from resource arrays and draws
 * the word, score, image and help buttons. Each letter press, typed or supplied by the letter
 * help, goes through the game service. A wrong letter raises currentHangManImg, which picks both
 * the hangman drawable and the tiled background and lowers the score. When the word is found or
 * the image count reaches the limit, the game moves on to LevelFinishedActivity and this screen
 * finishes.
 */
package main.hangman;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.obdevan.hangman.R;
import com.swarmconnect.SwarmActivity;

import java.util.Arrays;
import java.util.List;

import model.CurrentGame;
import model.Word;

import util.GameUtils;
import util.HangManGameService;
import util.Utils;
import util.WordUtil;

public class MainActivity extends SwarmActivity {

	/**
	 * Base for the letter button ids: each button gets this value plus its position in
	 * available_letters, and findButtonForLetter relies on the same sum.
	 */
	private static final int LETTER_BUTTON_STARTING_ID = 2131;
	/**
	 * Wrong guesses that end the round; also the per-level multiplier in calculateCurrentWordScore
	 * and the highest hangman image index.
	 */
	private static final int GAME_OVER_WRONG_LETTERS = 6;
	/**
	 * Letter hints allowed for the whole game, counted in CurrentGame, so the count carries over
	 * from word to word.
	 */
	private static final int HELP_DISPLAY_LETTER_AVAILABLE = 8;
	private static final int HELP_DISPLAY_DESCRIPTION_AVAILABLE = 3;
	// the game currently being played
	private CurrentGame currentGame;
	// current hangmanimg
	private int currentHangManImg = 0;

	/**
	 * Keeps the one-time setup in onWindowFocusChanged from running again; refreshLettersRows
	 * appends views, so a second run would add a second keyboard.
	 */
	private boolean viewsInitialized = false;

	private HangManGameService service;
	private Typeface typeFace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		service = new HangManGameService();
		typeFace = Utils.getTypeFace(this);
		// display the current Category
		currentGame = this.getIntent().getParcelableExtra(CategoriesActivity.INTENT_CURRENT_GAME);
		TextView categoryTxtv = (TextView) findViewById(R.id.category);
		// The format string is upper-cased before formatting, so the category argument keeps its
		// own case; the zero-based level is shown plus one.
		categoryTxtv.setText(String.format(getResources().getString(R.string.in_game_category_and_level).toUpperCase(),
				currentGame.getCurrentWord().getCurrentWord().getCategory(), currentGame.getCurrentLevel() + 1));

		// With no network the ad view is hidden; processAds can also hide it when ads are turned
		// off in resources.
		if (!Utils.isNetworkAvailable(MainActivity.this)) {
			AdView adView = (AdView) MainActivity.this.findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
		}
		memoryInfo();
		processAds();
	}

	private void processAds() {
		if (!getResources().getBoolean(R.bool.show_ads)) {
			findViewById(R.id.adView).setVisibility(View.GONE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus also returns after each dialog closes, which is why the flag guards this block.
		if (!viewsInitialized) {
			refreshLettersRows();
			refreshHangManImg();
			initWithFont();
			refreshScore();
			refreshHangmanWord();
			refreshTiledBackground();
			keepScreenOn();
			initBackground();
			initHelpButtons();
		}
		viewsInitialized = true;
	}

	private void initHelpButtons() {
		final Button displayDescrButton = (Button) findViewById(R.id.helpShowDescr);
		displayDescrButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayDescr(displayDescrButton);
				refreshHelpButtons();
			}
		});
		final Button displayLetterButton = (Button) findViewById(R.id.helpShowLetter);
		displayLetterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayLetter(displayLetterButton);
				refreshHelpButtons();
			}
		});
		displayDescrButton.setTypeface(typeFace);
		displayDescrButton.setTextColor(getResources().getColor(R.color.mauve_level1));
		displayLetterButton.setTypeface(typeFace);
		displayLetterButton.setTextColor(getResources().getColor(R.color.mauve_level1));
		refreshHelpButtons();
	}

	private void refreshHelpButtons() {
		Button displayDescrButton = (Button) findViewById(R.id.helpShowDescr);
		Button displayLetterButton = (Button) findViewById(R.id.helpShowLetter);
		// The description button is disabled only when the quota is used up and the description
		// was not already paid for on this word, so a description already bought can be reopened
		// for free.
		if (currentGame.getHelpDisplayedDescr() >= HELP_DISPLAY_DESCRIPTION_AVAILABLE
				&& !currentGame.getCurrentWord().isDescrAlreadyDisplayedForCurrentWord()) {
			displayDescrButton.setTextColor(Color.DKGRAY);
			displayDescrButton.setEnabled(false);
		}
		if (currentGame.getHelpDisplayedLetters() >= HELP_DISPLAY_LETTER_AVAILABLE) {
			displayLetterButton.setTextColor(Color.DKGRAY);
			displayLetterButton.setEnabled(false);
		}

		// Remaining uses are shown as quota minus used, e.g. 3 - 1 = "2".
		int availableDisplayDescr = HELP_DISPLAY_DESCRIPTION_AVAILABLE - currentGame.getHelpDisplayedDescr();
		displayDescrButton.setText("" + availableDisplayDescr);
		int availableDisplayLetters = HELP_DISPLAY_LETTER_AVAILABLE - currentGame.getHelpDisplayedLetters();
		displayLetterButton.setText("" + availableDisplayLetters);
	}

	private void displayLetter(final Button displayLetterButton) {
		// The hint counts as used before the letter is applied; the letter then goes through the
		// normal press path, so score, button state and end of round behave as if it had been
		// tapped.
		currentGame.setHelpDisplayedLetters(currentGame.getHelpDisplayedLetters() + 1);
		String correctNotFoundLetter = service.getCorrectNotFoundLetter(currentGame.getCurrentWord());
		letterButtonClick(correctNotFoundLetter);
	}

	private void displayDescr(final Button displayDescrButton) {
		// Only the first showing per word is charged; later showings reuse the flag.
		if (!currentGame.getCurrentWord().isDescrAlreadyDisplayedForCurrentWord()) {
			currentGame.setHelpDisplayedDescr(currentGame.getHelpDisplayedDescr() + 1);
			currentGame.getCurrentWord().setDescrAlreadyDisplayedForCurrentWord(true);
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		Word currentWord = currentGame.getCurrentWord().getCurrentWord();
		alertDialogBuilder
				.setMessage(
						WordUtil.hideWordInDefinition(currentWord.getUnformattedWord(), currentWord.getDescription()))
				.setCancelable(false)
				.setPositiveButton(getStringFromResources(R.string.okay), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// close dialog
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	private void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void initWithFont() {
		Utils.initViewWithFont(this, R.id.hangManWord, R.id.currentScore, R.id.category);
	}

	private void refreshScore() {
		TextView score = (TextView) findViewById(R.id.currentScore);
		int currentWordScore = calculateCurrentWordScore();
		// A positive score gets a leading "+", while zero and negative values are shown as they
		// are: displayed level 2 with no misses shows "+12".
		score.setText(currentWordScore > 0 ? "+" + currentWordScore : String.valueOf(currentWordScore));
	}

	private void refreshHangmanWord() {
		TextView hangManWordTextView = (TextView) findViewById(R.id.hangManWord);
		String currentWordState = service.getCurrentWordState(currentGame.getCurrentWord().getCurrentWord());
		// The service returns HTML markup, which is rendered rather than shown as raw text.
		hangManWordTextView.setText(Html.fromHtml(currentWordState));
	}

	private void initBackground() {
		float cornerRadius = 25.0f;
		// The first four radii are 25 and the last four are 0.
		float[] cornerRadii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				0, 0, 0, 0 };
		TextView wordTextView = (TextView) findViewById(R.id.hangManWord);
		int color1 = getResources().getColor(R.color.green_level1);
		wordTextView.setBackgroundDrawable(GameUtils.getShape(color1, color1, color1, cornerRadii));
	}

	private void refreshTiledBackground() {
		// Resources cloudstxt0 to cloudstxt6 must exist, one for each value of currentHangManImg.
		int resID = getResources().getIdentifier("cloudstxt" + currentHangManImg, "drawable", getPackageName());
		RelativeLayout mainGameContainer = (RelativeLayout) findViewById(R.id.mainGameContainer);

		Drawable tile = getResources().getDrawable(resID);

		// The drawable is turned into a bitmap so it can be repeated in both directions across the
		// container.
		BitmapDrawable bmp = new BitmapDrawable(GameUtils.drawableToBitmap(tile));
		bmp.setTileModeY(Shader.TileMode.REPEAT);
		bmp.setTileModeX(Shader.TileMode.REPEAT);

		mainGameContainer.setBackgroundDrawable(bmp);

	}

	private void refreshLettersRows() {
		String[] availableLetters = getResources().getStringArray(R.array.available_letters);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.lettersRowsContainer);
		int letterIndex = 0;
		// Row ids start here and rise by one per row, so each row after the first is placed below
		// the id just before its own.
		int lettersRowsStartId = 256;

		// Each entry is how many letters go in that row; letters are taken in order from
		// available_letters, so the entries must not sum past that array's length.
		int[] nrOfLettersOnRows = getResources().getIntArray(R.array.letters_on_row);
		for (int i = 0; i < nrOfLettersOnRows.length; i++) {
			LinearLayout letterRow = new LinearLayout(this);
			letterRow.setId(lettersRowsStartId);

			// Equal weights split the row evenly, e.g. 10 letters get 0.1 each.
			float buttonWeight = 1.0f / nrOfLettersOnRows[i];
			for (int j = 0; j < nrOfLettersOnRows[i]; j++) {
				final String currentLetter = availableLetters[letterIndex];
				Button letterBtn = (Button) getLayoutInflater().inflate(R.layout.btntemplate, null);

				letterBtn.setTextColor(Color.WHITE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, buttonWeight);
				params.setMargins(1, 1, 1, 1);
				// Letters already entered for this word are drawn disabled and get no click
				// listener, so a rebuilt keyboard matches the word's progress.
				if (!currentGame.getCurrentWord().getEnteredLetters().contains(currentLetter)) {
					letterBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							letterButtonClick(currentLetter);
						}
					});
					letterBtn.setBackgroundResource(R.layout.letterbtn);
				} else {
					disableButton(letterBtn);
				}
				letterBtn.setTypeface(typeFace);
				letterBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.letterButtonTextSize));
				letterBtn.setLayoutParams(params);
				letterBtn.setText(currentLetter.toUpperCase());
				letterBtn.setId(letterIndex + LETTER_BUTTON_STARTING_ID);
				letterRow.addView(letterBtn);

				letterIndex++;
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (i == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				params.addRule(RelativeLayout.BELOW, lettersRowsStartId - 1);
			}
			lettersRowsStartId++;

			letterRow.setGravity(Gravity.CENTER_HORIZONTAL);
			letterRow.setLayoutParams(params);
			container.addView(letterRow);
		}

	}

	private void letterButtonClick(final String currentLetter) {

		// pressedLetter records the letter on the current word and reports whether the word
		// contains it.
		boolean correctLetter = service.pressedLetter(currentLetter, currentGame.getCurrentWord());
		if (!correctLetter) {
			// The image index stops at the limit, so it never names a drawable past h6.
			if (currentHangManImg < GAME_OVER_WRONG_LETTERS) {
				currentHangManImg++;
			}

			if (verifyGameOverFail()) {
				levelFinished(false, true, 0);
			}
			refreshScore();
			refreshHangManImg();
			refreshTiledBackground();
		} else {
			Utils.playSound(R.raw.letterfound, MainActivity.this);
			refreshHangmanWord();
		}

		if (verifyAnswerFound()) {
			// The word score is added to the running total before being passed on as the stage
			// score.
			currentGame.setTotalScore(currentGame.getTotalScore() + calculateCurrentWordScore());
			levelFinished(true, false, calculateCurrentWordScore());
		}
		// The button is disabled last, whether the letter was right or wrong, so it cannot be
		// pressed twice.
		disableButton(findButtonForLetter(currentLetter));

	}

	private Button findButtonForLetter(String letter) {
		// Repeats the nested walk of refreshLettersRows to recover the letter's index and so its
		// button id; it returns null when the letter is not in available_letters.
		int letterIndex = 0;
		String[] availableLetters = getResources().getStringArray(R.array.available_letters);
		int[] nrOfLettersOnRows = getResources().getIntArray(R.array.letters_on_row);
		for (int i = 0; i < nrOfLettersOnRows.length; i++) {
			for (int j = 0; j < nrOfLettersOnRows[i]; j++) {
				if (availableLetters[letterIndex].equals(letter)) {
					return (Button) findViewById(letterIndex + LETTER_BUTTON_STARTING_ID);
				}
				letterIndex++;
			}
		}
		return null;
	}

	private void disableButton(final Button btn) {
		btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.letterbtndisabled));
		btn.setTextColor(Color.DKGRAY);
		btn.setEnabled(false);
	}

	private int calculateCurrentWordScore() {
		// Displayed level times (6 - wrong answers): level 3 with 2 misses gives 18 - 6 = 12.
		return (currentGame.getDisplayedCurrentLevel() * GAME_OVER_WRONG_LETTERS)
				- (currentGame.getCurrentWord().getNrOfWrongAnswers() * currentGame.getDisplayedCurrentLevel());
	}

	private boolean verifyAnswerFound() {
		return service.isAnswerFound(currentGame.getCurrentWord());
	}

	private boolean verifyGameOverFail() {
		return currentHangManImg >= GAME_OVER_WRONG_LETTERS;
	}

	/**
	 * The updated game and the outcome flags go to the next screen, and finish() drops this round
	 * from the back stack.
	 */
	private void levelFinished(boolean nextLevel, boolean gameOver, int stageScore) {
		Intent intent = new Intent(this, LevelFinishedActivity.class);

		intent.putExtra(CategoriesActivity.INTENT_CURRENT_GAME, currentGame);
		intent.putExtra(LevelFinishedActivity.INTENT_GAME_OVER, gameOver);
		intent.putExtra(LevelFinishedActivity.INTENT_NEXT_LEVEL, nextLevel);
		intent.putExtra(LevelFinishedActivity.INTENT_STAGE_SCORE, stageScore);
		startActivity(intent);
		finish();
	}

	/**
	 * Refresh current hangmanimg
	 */
	private void refreshHangManImg() {

		ImageView hangManImgView = (ImageView) findViewById(R.id.hangManImg);
		// Drawables h0 to h6 follow the wrong-guess count.
		int resID = getResources().getIdentifier("h" + currentHangManImg, "drawable", getPackageName());

		hangManImgView.setImageResource(resID);

	}

	public List<View> getControlsToolbar() {
		return Arrays.asList(findViewById(R.id.lettersRowsContainer));

	}

	/**
	 * Sums the heights, which are 0 until layout has run.
	 */
	public int getControlsToolbarHeight() {
		int height = 0;
		for (View view : getControlsToolbar()) {
			height += view.getHeight();
		}
		return height;
	}

	protected void onResume() {
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation dialog; only the positive button leaves the round.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder.setMessage(getStringFromResources(R.string.exit_game_alert)).setCancelable(false)
					.setPositiveButton(getStringFromResources(R.string.exitGameYes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Leaving here calls finish() without starting
									// LevelFinishedActivity.
									finishActivity();
								}
							})

					.setNegativeButton(getStringFromResources(R.string.exitGamelNo),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

			// the dialog decides whether to leave, so the back key is consumed here
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private String getStringFromResources(int stringId) {
		return this.getResources().getString(stringId);
	}

	private void finishActivity() {
		finish();
	}

	public double calculateAvailableMemory() {
		double heapSize = Runtime.getRuntime().totalMemory();
		double heapRemaining = Runtime.getRuntime().freeMemory();
		double nativeUsage = Debug.getNativeHeapAllocatedSize();

		// Free memory is the VM maximum minus the heap in use, minus the native heap allocated.
		double memoryAvailable = (Runtime.getRuntime().maxMemory() - (heapSize - heapRemaining)) - nativeUsage;
		// Divides by 10 until the value is at most 100: 48,000,000 becomes 48.0. Values already at
		// or below 100, negatives included, are returned unchanged.
		while (memoryAvailable > 100.0d) {
			memoryAvailable = memoryAvailable / 10;
		}

		return memoryAvailable;
	}

	public void memoryInfo() {
		double memoryAvailable = calculateAvailableMemory();

		Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
		Debug.getMemoryInfo(memoryInfo);

		String memMessage = "Memory available: " + "memoryAvailable" + memoryAvailable;
		// Written at info level with an empty tag.
		Log.i("", memMessage);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts here and stops in onStop, matching the activity's visible
		// lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
