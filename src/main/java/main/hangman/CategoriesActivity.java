/*
 * Shows the category picker for a game in progress: the game arrives as a parcel in the intent,
 * the header shows its level and score, and each category becomes a button in a two-column table.
 * The table is built once, on the first window focus change, by creating empty rows with known ids
 * and then finding those rows again by id to fill them. Choosing a category picks a random word
 * for it at the current level, marks it played, and hands the updated game to MainActivity.
 */
package main.hangman;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.obdevan.hangman.R;
import com.swarmconnect.SwarmActivity;

import java.util.ArrayList;
import java.util.List;

import model.CurrentGame;
import model.CurrentWord;
import model.Word;

import util.StoreManagement;
import util.Utils;
import util.WordUtil;

public class CategoriesActivity extends SwarmActivity{

	/**
	 * Guards the one-time table build in onWindowFocusChanged; it is set after the first call, so
	 * later calls add no second set of rows.
	 */
	private boolean viewsInitialized = false;
	private CurrentGame currentGame;
	private Typeface typeFace;
	/**
	 * Row i gets id 200 + i, so createRows and getCreatedRows must use the same row count to see
	 * the same rows.
	 */
	public static final int ROW_ID_STARTING_INT_VALUE = 200;
	public static final String INTENT_CURRENT_GAME = "currentGame";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_categories);
        
        typeFace = Utils.getTypeFace(this);
        
        if(!viewsInitialized){
        	 // The game comes from the launching intent under INTENT_CURRENT_GAME; its total score
        	 // replaces the stored high score only when it is higher.
        	 currentGame = getIntent().getParcelableExtra(CategoriesActivity.INTENT_CURRENT_GAME);
        	 updateHighScore(currentGame.getTotalScore());
        }
        
		initWithFont();
		processAds();
    }
	
	private void processAds(){
		if (!getResources().getBoolean(R.bool.show_ads)) {
			findViewById(R.id.adView).setVisibility(View.GONE);
		}
	}
	
	private void initWithFont(){
		Utils.initViewWithFont(this, R.id.currentScore, R.id.currentLevel);
	}
	
	/**
	 * Called when the window gains or loses focus. 
	 */	
	public void onWindowFocusChanged (boolean hasFocus) {
		
		if(!viewsInitialized){
			List<String> categories = currentGame.getAllCategories();
			
			initHeaderRow();
			// Two categories per row: six categories give 6 / 2 = 3 rows.
			createRows(categories.size() / 2);
			addCategoriesToRows(categories);
		}
		
		viewsInitialized = true;
    }
	
	private void updateHighScore(int score){
		StoreManagement storeManagement = new StoreManagement(this);
		int highScore = storeManagement.getHighScore();
		if(score > highScore)
			storeManagement.putHighScore(score);
	}
	
	/**
	 * Fills the rows made by createRows, two buttons each; ind steps by 2 per row, so row 0 takes
	 * categories 0 and 1, row 1 takes 2 and 3.
	 */
	public void addCategoriesToRows(List<String> categories){
		int ind = 0;
		for(TableRow row : getCreatedRows(categories.size() / 2)){			
			for(int nr = 0  ; nr < 2 ; nr ++){
				// Zero width with weight 0.5 makes the two buttons split the row width equally.
				TableRow.LayoutParams lp	= new TableRow.LayoutParams(0, TableRow.LayoutParams.FILL_PARENT ,0.5f);
				lp.setMargins(5,5,5,5);
				
				Button button = (Button)getLayoutInflater().inflate(R.layout.btntemplate, null);
				button.setLayoutParams(lp);
				
			    final String categoryName = categories.get(nr+ind);
			    button.setText(categoryName.toUpperCase());
			    button.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						categoryClicked(categoryName);
					}
				});
			    button.setBackgroundResource(R.layout.catbtn);
			    button.setTypeface(typeFace);
			    button.setTextColor(Color.WHITE);
			    button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						   getResources().getDimensionPixelSize(R.dimen.categoryButtonsTextSize));
			    // A category already in the played list is shown greyed and disabled, so it cannot
			    // be chosen again in this game.
			    if(currentGame.getPlayedCategories().contains(categoryName)){
			    	button.setBackgroundDrawable(getResources().getDrawable(R.drawable.catbtndisabled));
			    	button.setTextColor(Color.LTGRAY);
			    	button.setEnabled(false);
			    }
			    	
			    row.addView(button);
			}	
			ind+=2;
		}
	}
	
	/**
	 * Marks the category played before parcelling the game, so the next visit to this screen
	 * disables it; finish removes this screen from the back stack.
	 */
	private void categoryClicked(String categoryName){
		
		Utils.playBtnSound(this);
		
		Word randomWord = WordUtil.getRandomWordForCategory(categoryName, currentGame.getCurrentLevel(), this);
		
		currentGame.setCurrentWord(new CurrentWord(randomWord));
		
		currentGame.getPlayedCategories().add(categoryName);
		
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(INTENT_CURRENT_GAME, currentGame);
		startActivity(intent);
		finish();
	}
	
	private void initHeaderRow(){
		TextView levelTxt = (TextView)findViewById(R.id.currentLevel);
		levelTxt.setText(getStringFromResources(R.string.level_label).toUpperCase() + ": " + 
						 currentGame.getDisplayedCurrentLevel());
				
		// Positive totals get a plus sign: 15 shows "+15", -3 shows "-3", 0 shows "0".
		String scoreNumber = currentGame.getTotalScore() > 0 ? "+" + currentGame.getTotalScore() : currentGame.getTotalScore()+"";
		TextView scoreTxt = (TextView)findViewById(R.id.currentScore);
		scoreTxt.setText(getStringFromResources(R.string.score_label).toUpperCase() + ": " + scoreNumber);
	}
	
	private String getStringFromResources(int stringId){
		return getResources().getString(stringId);
	}
	
	private void createRows(int nrRows){
		TableLayout table = (TableLayout)findViewById(R.id.categoriesTable);
		// Rows get zero height and equal weight, so three rows each take a third of the table
		// height; all rows share one params object.
		float rowWeight = 1.0f / nrRows;
		TableLayout.LayoutParams rowLp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 0, rowWeight);
		for(int i = 0 ; i< nrRows ; i++){				
			TableRow row = new TableRow(this);
			row.setId(ROW_ID_STARTING_INT_VALUE + i);			
			row.setLayoutParams(rowLp);
			table.addView(row);
		}
	}
	
	/**
	 * Looks rows up by the ids createRows assigned.
	 */
	private List<TableRow> getCreatedRows(int nrRows){
		List<TableRow> rows = new ArrayList<TableRow>();
		for(int i = 0 ; i< nrRows ; i++){
			TableRow row = (TableRow)findViewById(ROW_ID_STARTING_INT_VALUE + i);
			rows.add(row);
		}
		return rows;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop are paired with the activity's visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
