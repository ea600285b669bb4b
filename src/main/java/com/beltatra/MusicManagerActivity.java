package com.beltatra;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.beltatra.service.SoundService;

/**
 * Base of the app's plain screens. Keeps the background music (SoundService) playing while one of
 * them is in front and music is on, and stops it when the app leaves the front. A screen that
 * opens or returns to another screen of the app sets {@link #inotherActivity} first, so that its
 * onPause leaves the music playing.
 */
public class MusicManagerActivity extends Activity {

	/** True once the user leaves this screen for another screen of the app. */
	protected boolean inotherActivity = false;

	/** The "music" preference, which defaults to on. */
	protected boolean isMusic = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isMusic = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("music", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		inotherActivity = false;
		// Read again, as the setting may have changed on another screen.
		isMusic = SoundService.startIfMusicOn(this);
	}

	@Override
	protected void onPause() {
		if (!inotherActivity) {
			stopService(new Intent(this, SoundService.class));
		}
		super.onPause();
	}

	/**
	 * Plays a short sound once and releases its player when it ends. Does nothing when the sound
	 * cannot be loaded.
	 */
	public void startMediaPlayer(int rawId) {
		MediaPlayer mediaPlayer = MediaPlayer.create(this, rawId);
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mediaPlayer.start();
	}
}
