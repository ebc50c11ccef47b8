/*
 * Shows the main menu: starting a new game, the stored high score, leaderboard access and the ad
 * banners. A new game creates a fresh CurrentGame with its category list shuffled and hands it to
 * CategoriesActivity. The high score button shows the stored score, which is refreshed on create
 * and on every resume. Tapping it opens the Swarm leaderboard, logging in first when needed
 * through a held listener that is also removed in onDestroy.
 */
package main.hangman;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.obdevan.hangman.R;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmActivity;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmLoginManager;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.Collections;

import model.CurrentGame;

import util.AppRater;
import util.StoreManagement;
import util.Utils;
import util.WordUtil;

public class MainMenuActivity extends SwarmActivity {

	/**
	 * Passed to Swarm.init together with SWARM_APP_ID when no user is logged in.
	 */
	public static final String SWARM_APP_KEY = "YOUR_SWARM_APP_KEY";
	public static final int SWARM_APP_ID = 0;
	public static final int SWARM_LEADERBOARD_ID = 12800;

	private CurrentGame currentGame;
	private StoreManagement storeManagement;
	/**
	 * Held so the pending listener can be removed on the next tap and in onDestroy.
	 */
	private SwarmLoginListener loginListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainmenu);
		storeManagement = new StoreManagement(this);
		// setup buttons
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initWithFont();

		initRateApp();
		initNewGame();
		refreshHighscore();
		initSwarmHighScores();
		processAds();
	}

	private void processAds()
	{
		final View adFreeBanner = findViewById(R.id.adfreeApp);
		// When ads are off, both the ad view and the ad-free banner are hidden; otherwise the
		// banner opens the adfree_url address through ACTION_VIEW.
		if (!getResources().getBoolean(R.bool.show_ads)) {
			findViewById(R.id.adView).setVisibility(View.GONE);
			adFreeBanner.setVisibility(View.GONE);
		}
		else
		{			
			adFreeBanner.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.adfree_url))));				
				}
			});
		}
	}

	private void initNewGame() {
		final Button newGameButton = (Button) findViewById(R.id.newGameButton);
		newGameButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				newGameClicked(newGameButton);

			}
		});
	}

	private void newGameClicked(Button button) {
		// Each tap starts a new game with its own category list, shuffled so the category order
		// differs from game to game.
		currentGame = new CurrentGame();
		currentGame.setAllCategories(WordUtil.getCategoriesForNewGame(this));
		Collections.shuffle(currentGame.getAllCategories());
		Utils.playBtnSound(MainMenuActivity.this);
		Intent intent = new Intent(this, CategoriesActivity.class);

		intent.putExtra(CategoriesActivity.INTENT_CURRENT_GAME, currentGame);
		startActivity(intent);
	}

	private void initSwarmHighScores() {
		Button highScoreButton = (Button) findViewById(R.id.highScoreBtn);
		highScoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHighScoresClicked();
			}
		});
	}

	private void viewHighScoresClicked() {
		Utils.playBtnSound(MainMenuActivity.this);
		// When logged in, the leaderboard opens at once. Otherwise Swarm is initialised and the
		// leaderboard opens from the userLoggedIn callback, once: a later tap replaces the waiting
		// listener, and the listener removes itself when it is heard.
		if (Swarm.isLoggedIn()) {
			SwarmLeaderboard.showLeaderboard(SWARM_LEADERBOARD_ID);
		} else {
			Swarm.init(this, SWARM_APP_ID, SWARM_APP_KEY);
			SwarmLoginManager.removeLoginListener(loginListener);
			loginListener = new SwarmLoginListener() {

				@Override
				public void loginStarted() {

				}

				@Override
				public void userLoggedIn(SwarmActiveUser user) {
					SwarmLoginManager.removeLoginListener(this);
					SwarmLeaderboard.showLeaderboard(SWARM_LEADERBOARD_ID);

				}

				@Override
				public void userLoggedOut() {

				}

				@Override
				public void loginCanceled() {

				}
			};
			SwarmLoginManager.addLoginListener(loginListener);
		}
	}

	private void refreshHighscore() {
		Button highScoreButton = (Button) findViewById(R.id.highScoreBtn);

		// Reads the score from StoreManagement each time, so onResume shows a score set during a
		// finished game.
		highScoreButton.setText(getResources().getString(R.string.high_score) + " " + storeManagement.getHighScore());
	}

	private void initWithFont() {
		Utils.initViewWithFont(this, R.id.newGameButton, R.id.titleString, R.id.highScoreBtn);
	}

	private void initRateApp() {
		// AppRater receives the app name and package name on each creation of this menu.
		AppRater.app_launched(this, getResources().getString(R.string.app_name), getPackageName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshHighscore();
	}

	@Override
	protected void onDestroy() {
		SwarmLoginManager.removeLoginListener(loginListener);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
