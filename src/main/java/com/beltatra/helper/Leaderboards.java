package com.beltatra.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.games.GamesClient;
import com.jigsaw.catspuzzle.R;

/**
 * One Play Games leaderboard per grid size, 3 to 10. The games keep each best time in
 * milliseconds in the default preferences, under the leaderboard's id; 0 means none yet.
 */
public class Leaderboards {

	/** The leaderboard ids of grids 3 to 10, in order. */
	private static final int[] LEADERBOARD_IDS = { R.string.leaderboard_grid3,
			R.string.leaderboard_grid4, R.string.leaderboard_grid5, R.string.leaderboard_grid6,
			R.string.leaderboard_grid7, R.string.leaderboard_grid8, R.string.leaderboard_grid9,
			R.string.leaderboard_grid10 };

	/**
	 * @return the leaderboard id for a grid of grid × grid pieces, or null outside 3 to 10
	 */
	public static String getLeaderboardId(Context context, int grid) {
		if (grid < 3 || grid > 10) {
			return null;
		}
		return context.getString(LEADERBOARD_IDS[grid - 3]);
	}

	/**
	 * Submits every stored best time. Does nothing while the client is null or not connected.
	 */
	public static void addLeaderboards(GamesClient gamesClient, Context context) {
		if (gamesClient == null || !gamesClient.isConnected()) {
			return;
		}
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		for (int grid = 3; grid <= 10; grid++) {
			String id = getLeaderboardId(context, grid);
			int bestTime = preferences.getInt(id, 0);
			if (bestTime != 0) {
				gamesClient.submitScore(id, bestTime);
			}
		}
	}
}
