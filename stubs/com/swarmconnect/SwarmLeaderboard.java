/*
 * Stand-in for the Swarm SDK's leaderboards: keeps the submitted scores here and shows a
 * leaderboard by logging its id and scores.
 */
package com.swarmconnect;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwarmLeaderboard {

	/**
	 * Scores are kept only in this process-wide map and never cleared, while the real service
	 * keeps them on its server.
	 */
	private static final Map<Integer, List<Integer>> scores = new HashMap<Integer, List<Integer>>();

	public static void showLeaderboard(int leaderboardId) {
		Log.i("SwarmLeaderboard", "leaderboard " + leaderboardId + ": " + scoresOf(leaderboardId));
	}

	public static void submitScoreAndShowLeaderboard(int leaderboardId, int score) {
		scoresOf(leaderboardId).add(score);
		showLeaderboard(leaderboardId);
	}

	private static List<Integer> scoresOf(int leaderboardId) {
		if (!scores.containsKey(leaderboardId)) {
			scores.put(leaderboardId, new ArrayList<Integer>());
		}
		return scores.get(leaderboardId);
	}
}
