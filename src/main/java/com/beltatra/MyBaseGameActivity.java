package com.beltatra;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.beltatra.service.SoundService;

import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Base of the three games. Follows the same music rule as {@link MusicManagerActivity}: the
 * background music plays while a game is in front and music is on, and stops when the app leaves
 * the front unless {@link #inotherActivity} says the user went to another screen of the app. Also
 * signs in to Play Games while the game is visible; {@link #onSignInSucceeded()} is called once
 * connected.
 */
public abstract class MyBaseGameActivity extends LayoutGameActivity {

	private static final String TAG = "MyBaseGameActivity";

	/** True once the user leaves this game for another screen of the app. */
	protected boolean inotherActivity = false;

	/** The "sound" preference, which defaults to on: whether the game plays its sounds. */
	protected boolean isSound = true;

	private GamesClient mGamesClient;

	private final GamesConnection gamesConnection = new GamesConnection();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, which loads the engine.
		isSound = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("sound", true);
		mGamesClient = new GamesClient.Builder(this, gamesConnection,
				gamesConnection).create();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGamesClient.connect();
	}

	@Override
	protected void onStop() {
		mGamesClient.disconnect();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		inotherActivity = false;
		SoundService.startIfMusicOn(this);
	}

	@Override
	protected void onPause() {
		if (!inotherActivity) {
			stopService(new Intent(this, SoundService.class));
		}
		super.onPause();
	}

	/**
	 * Called once the Play Games client has connected. Games that override it call super first.
	 */
	public void onSignInSucceeded() {
		Log.i(TAG, "Signed in to Play Games");
	}

	/**
	 * The Play Games client; connected between onStart and onStop.
	 */
	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	private class GamesConnection implements GooglePlayServicesClient.ConnectionCallbacks,
			GooglePlayServicesClient.OnConnectionFailedListener {

		@Override
		public void onConnected(Bundle connectionHint) {
			onSignInSucceeded();
		}

		@Override
		public void onDisconnected() {
		}

		@Override
		public void onConnectionFailed(ConnectionResult result) {
			Log.w(TAG, "Play Games sign-in failed: " + result.getErrorCode());
		}
	}
}
