/*
 * Checks, under Robolectric, how the menu's high-score button and the game-over submit button
 * reach the Swarm leaderboard. Swarm signs in only from a runnable posted to the main looper, so
 * each test idles that looper to finish sign-in. Leaderboards shown are counted from the log lines
 * that SwarmLeaderboard writes.
 */
package main.hangman;

import static main.hangman.GamePlay.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.obdevan.hangman.R;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmLoginManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	/** Swarm keeps its sign-in for the whole process: each test starts signed out. */
	@Before
	public void signOut() throws Exception {
		// Neither Swarm class has a sign-out or clear method, so the private static fields are
		// reset through reflection.
		Field user = Swarm.class.getDeclaredField("user");
		user.setAccessible(true);
		user.set(null, null);
		// Without this, listeners kept by an earlier test's activities would still be told at the
		// next sign-in.
		Field listeners = SwarmLoginManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
	}

	/**
	 * Returns one message per showLeaderboard call, in the order they were logged.
	 */
	private static List<String> leaderboardsShown() {
		return ShadowLog.getLogsForTag("SwarmLeaderboard").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void highScoresShowTheLeaderboardAfterSignInThenAtOnce() {
		MainMenuActivity menu = launch();
		menu.findViewById(R.id.highScoreBtn).performClick();
		// The click is expected to wait for sign-in, which cannot happen until the posted runnable
		// runs.
		assertFalse(Swarm.isLoggedIn());
		assertTrue(leaderboardsShown().isEmpty());

		// Running the posted sign-in tells the listeners, and the leaderboard is then expected to
		// be shown exactly once.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Swarm.isLoggedIn());
		assertEquals(1, leaderboardsShown().size());
		assertTrue(leaderboardsShown().get(0).startsWith("leaderboard 12800"));

		// Once signed in, a click is expected to show the board at once, with no idle in between.
		menu.findViewById(R.id.highScoreBtn).performClick();
		assertEquals(2, leaderboardsShown().size());
	}

	@Test
	public void gameOverWithPointsSubmitsTheTotalOnce() {
		LevelFinishedActivity won = guessWord(pickCategory(newGame()));
		won.findViewById(R.id.nextButton).performClick();
		LevelFinishedActivity lost = missWord(pickCategory(follow(won, CategoriesActivity.class)));
		Button submit = (Button) lost.findViewById(R.id.submitScoreButton);
		assertEquals(View.VISIBLE, submit.getVisibility());

		submit.performClick();
		// Disabling the button right away is what keeps a second click from submitting twice.
		assertFalse(submit.isEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, leaderboardsShown().size());
		// The score map is static and signOut never clears it, so earlier scores may come first:
		// "[6]" and "[3, 6]" both match, as long as 6 is last.
		assertTrue(leaderboardsShown().get(0), leaderboardsShown().get(0).matches("leaderboard 12800: \\[(.*, )?6\\]"));
	}
}
