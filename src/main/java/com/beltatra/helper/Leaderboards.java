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

	/**
	 * @return the leaderboard id for a grid of grid × grid pieces, or null outside 3 to 10
	 */
	public static String getLeaderboardId(Context context, int grid) {
		int resId;
		switch (grid) {
		case 3:
			resId = R.string.leaderboard_grid3;
			break;
		case 4:
			resId = R.string.leaderboard_grid4;
			break;
		case 5:
			resId = R.string.leaderboard_grid5;
			break;
		case 6:
			resId = R.string.leaderboard_grid6;
			break;
		case 7:
			resId = R.string.leaderboard_grid7;
			break;
		case 8:
			resId = R.string.leaderboard_grid8;
			break;
		case 9:
			resId = R.string.leaderboard_grid9;
			break;
		case 10:
			resId = R.string.leaderboard_grid10;
			break;
		default:
			return null;
		}
		return context.getString(resId);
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
