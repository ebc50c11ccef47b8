/*
 * Shows the result of a finished word: the word and its description, the stage and total scores,
 * and a message for next level, game over, full success or new high score. Creation reads the game
 * and flags from the intent, advances the level, fills the views, then saves the high score. The
 * main button either finishes this screen or returns to CategoriesActivity with the advanced game,
 * and a submit button for positive final scores sends the total to the Swarm leaderboard, logging
 * in first if needed.
 */
package main.hangman;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.obdevan.hangman.R;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmActivity;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmLoginManager;
import com.swarmconnect.delegates.SwarmLoginListener;

import model.CurrentGame;

import util.StoreManagement;
import util.Utils;
import util.WordUtil;

public class LevelFinishedActivity extends SwarmActivity{

	private CurrentGame currentGame;
	private StoreManagement storeManagement;
	private int stageScore;
	private boolean gameOver;
	private boolean nextLevel;
	public static final String INTENT_GAME_OVER = "gameOver";
	public static final String INTENT_NEXT_LEVEL = "nextLevel";
	public static final String INTENT_STAGE_SCORE = "stageScore";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_level_finished);
        
        storeManagement = new StoreManagement(this);
        
        currentGame = getIntent().getParcelableExtra(CategoriesActivity.INTENT_CURRENT_GAME);
        // Missing extras default to game over, no next level and a zero stage score.
        gameOver = getIntent().getBooleanExtra(INTENT_GAME_OVER,true);
        nextLevel = getIntent().getBooleanExtra(INTENT_NEXT_LEVEL, false);
        stageScore = getIntent().getIntExtra(INTENT_STAGE_SCORE, 0);
        
        initActivity();
        // Runs after initActivity so the high-score message there compares against the stored
        // value before this score is saved.
        updateHighScore(currentGame.getTotalScore());
        
		initWithFont();
		processAds();
    }
	
	
	
	private void processAds(){
		if (!getResources().getBoolean(R.bool.show_ads)) {
			findViewById(R.id.adView).setVisibility(View.GONE);
		}
	}
	
	private void initWithFont(){
		Utils.initViewWithFont(this, R.id.levelFinishedHangManWord, R.id.stageScore, R.id.levelFinishedDescrWord, 
		              R.id.totalScore, R.id.nextButton, R.id.submitScoreButton, R.id.stageFinishedMessage);
	}
	
	private void initActivity(){
		// The level is advanced first; the success check and the game passed back to
		// CategoriesActivity both use the new level.
		currentGame.setCurrentLevel(currentGame.getCurrentLevel() + 1);
		
		final int totalScore = currentGame.getTotalScore();
		
		TextView word = (TextView)findViewById(R.id.levelFinishedHangManWord);
		
		word.setText(getResources().getString(R.string.word_label)+" "+currentGame.getCurrentWord().getCurrentWord().getUnformattedWord());
		
		TextView descr = (TextView)findViewById(R.id.levelFinishedDescrWord);
		descr.setText(currentGame.getCurrentWord().getCurrentWord().getDescription());
		
		TextView stageScoreTextV = (TextView)findViewById(R.id.stageScore);
		String prefix = stageScore > 0 ? "+" : "";
		// Scores are built as HTML font markup coloured by value and rendered with Html.fromHtml;
		// a stage score of 12 shows "+12", 0 shows "0".
		String stageScoreText = Utils.fontString(prefix + stageScore, false, Utils.getScoreColor(stageScore));
		String stageLabel = Utils.fontString(getResources().getString(R.string.stage_score), true, null);
		stageScoreTextV.setText(Html.fromHtml(stageLabel + " "+ stageScoreText));
		
		TextView totalScoreTextV = (TextView)findViewById(R.id.totalScore);
		prefix = totalScore > 0 ? "+" : "";
		String totalScoreText = Utils.fontString(prefix + totalScore, false, Utils.getScoreColor(totalScore));
		String totalLabel = Utils.fontString(getResources().getString(R.string.total_score), true, null);
		totalScoreTextV.setText(Html.fromHtml(totalLabel+" "+totalScoreText));
		
		// Message choice: game over by default; next level when nextLevel is set; full success
		// instead when the new level reaches the category count, which also clears nextLevel; a
		// total above the stored high score overrides any of these.
		String message = getResources().getString(R.string.msg_game_over);
		boolean gameOverSuccess = false;
		if(nextLevel){
			message = getResources().getString(R.string.msg_next_level);
			gameOverSuccess = verifyGameOverSuccess();
			if(gameOverSuccess){
				nextLevel = false;
				message = getResources().getString(R.string.msg_game_over_success);
			}
		}
		
		int highScore = storeManagement.getHighScore();
		if(totalScore > highScore)
			message = getResources().getString(R.string.msg_game_over_high_score);
		
		TextView title = (TextView)findViewById(R.id.stageFinishedMessage);
		title.setText(message);
		
		String levelFinishedBtnText = getResources().getString(R.string.btn_next);
		// The button reads next only while nextLevel is still set, so a full success shows back.
		if(!nextLevel){
			levelFinishedBtnText = getResources().getString(R.string.btn_back);
		}
		
		final Button levelFinishedBtn = (Button)findViewById(R.id.nextButton);
		levelFinishedBtn.setText(levelFinishedBtnText);
		
		// Final copies let the click listener use the flags as they stand after the message
		// choice.
		final boolean finalGameOver = gameOver;
		final boolean finalGameOverSuccess = gameOverSuccess;
		final boolean finalNextLevel = nextLevel;
		// The submit button appears only for an ended game (game over or full success) with a
		// total above zero.
		submitScore((Button)findViewById(R.id.submitScoreButton), finalGameOverSuccess || finalGameOver, totalScore);
		levelFinishedBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
			   backButtonClicked(finalGameOver, finalGameOverSuccess, finalNextLevel);
			}
		});
	}

	/**
	 * Game over or success closes this screen; otherwise next level reopens the category picker;
	 * with neither flag set a click does nothing but play the sound.
	 */
	private void backButtonClicked(boolean finalGameOver, boolean finalGameOverSuccess, boolean finalNextLevel){
		
		Utils.playBtnSound(this);
		if (finalGameOver || finalGameOverSuccess)
			processGameOver();
		else
			if(finalNextLevel)
				processAnswerFound();
	}
	
	private void updateHighScore(int score){
		int highScore = storeManagement.getHighScore();
		if(score > highScore)
			storeManagement.putHighScore(score);
	}
	
	private void submitScore(final Button submitBtn, boolean gameEnded, final int score){
		
		if(gameEnded && score > 0){
			submitBtn.setVisibility(View.VISIBLE);
			submitButtonListener(submitBtn, score);
		}
	}
	
	private void submitButtonListener(final Button submitBtn, final int score){
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitScoreClicked(submitBtn,score);				
			}
		});
	}
	
	private void submitScoreClicked(final Button submitButton, final int score){
		
		Utils.playBtnSound(this);
		
		// Without a login, the score is sent from the listener once the user logs in. If the login
		// is canceled, nothing is sent. The listener removes itself, so a later login sends nothing.
		if(Swarm.isLoggedIn())
			SwarmLeaderboard.submitScoreAndShowLeaderboard(MainMenuActivity.SWARM_LEADERBOARD_ID, score);
		else{
			Swarm.init(this, MainMenuActivity.SWARM_APP_ID, MainMenuActivity.SWARM_APP_KEY);

		    SwarmLoginManager.addLoginListener(new SwarmLoginListener() {
		    	public void userLoggedIn(SwarmActiveUser user) {
		    		SwarmLoginManager.removeLoginListener(this);
		    		SwarmLeaderboard.submitScoreAndShowLeaderboard(MainMenuActivity.SWARM_LEADERBOARD_ID, score);
		    	}

		    	public void loginStarted() { }
		    	public void loginCanceled() { }
		    	public void userLoggedOut() { }
		    });
		}
		
		// The button is disabled on the first click whichever path is taken, so each score is
		// submitted from here at most once.
		submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btndisabled));
		submitButton.setTextColor(Color.LTGRAY);
		submitButton.setEnabled(false);
	}
	
	/**
	 * With eight categories for a new game, success holds once the advanced level is 8 or more.
	 */
	private boolean verifyGameOverSuccess(){
		return currentGame.getCurrentLevel() >= WordUtil.getCategoriesForNewGame(this).size();
	}
	
	private void processGameOver(){
		finish();
	}
	
	/**
	 * The game, already at the next level, goes back to the category picker while this screen
	 * closes.
	 */
	private void processAnswerFound(){
		Intent intent = new Intent(this, CategoriesActivity.class);
		intent.putExtra(CategoriesActivity.INTENT_CURRENT_GAME, currentGame);
		finish();
		startActivity(intent);
	}
	
	@Override
	public void onStart() {
		// Analytics start and stop are paired with the activity's visible lifetime.
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
