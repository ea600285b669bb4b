package com.beltatra.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.games.GamesClient;
import com.jigsaw.catspuzzle.R;

/**
 * Play Games achievements for the number of puzzles solved, which the games count in the
 * "noofGamePlayed" preference.
 */
public class Achievements {

	/**
	 * Unlocks each milestone reached: 1, 10 and 50 games. Unlocking one again is harmless. Does
	 * nothing while the client is null or not connected.
	 */
	public static void addAchievements(GamesClient gamesClient, Context context) {
		if (gamesClient == null || !gamesClient.isConnected()) {
			return;
		}
		int played = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("noofGamePlayed", 0);
		if (played >= 1) {
			gamesClient.unlockAchievement(context.getString(R.string.achievement_played_1));
		}
		if (played >= 10) {
			gamesClient.unlockAchievement(context.getString(R.string.achievement_played_10));
		}
		if (played >= 50) {
			gamesClient.unlockAchievement(context.getString(R.string.achievement_played_50));
		}
	}
}
