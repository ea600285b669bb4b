package com.beltatra.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.jigsaw.catspuzzle.R;

/**
 * Loops the background music from the time it is started until it is stopped. The screens start it
 * when they come to the front with music on, and stop it when the app leaves the front.
 */
public class SoundService extends Service {

	private MediaPlayer mediaPlayer;

	/**
	 * Starts the service when the "music" preference, which defaults to on, allows it.
	 *
	 * @return the preference
	 */
	public static boolean startIfMusicOn(Context context) {
		boolean isMusic = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("music", true);
		if (isMusic) {
			context.startService(new Intent(context, SoundService.class));
		}
		return isMusic;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Null when the sound cannot be loaded, as under Robolectric; the service then stays
		// silent.
		mediaPlayer = MediaPlayer.create(this, R.raw.bgmusic);
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(true);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while the music plays changes nothing.
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
