// Plain stand-in for AndEngine GLES1's SoundManager: no OpenGL, nothing drawn.
package org.anddev.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Owns the SoundPool the engine's sounds play from.
 */
public class SoundManager {

	private static final int MAX_SIMULTANEOUS_STREAMS = 5;

	private SoundPool mSoundPool;

	public synchronized SoundPool getSoundPool() {
		if (mSoundPool == null) {
			mSoundPool = new SoundPool.Builder()
					.setMaxStreams(MAX_SIMULTANEOUS_STREAMS)
					.setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_GAME)
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.build())
					.build();
		}
		return mSoundPool;
	}

	public synchronized void releaseAll() {
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}
}
