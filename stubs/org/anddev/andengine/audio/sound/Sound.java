// Plain stand-in for AndEngine GLES1's Sound: no OpenGL, nothing drawn.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

/**
 * A short sound in the SoundManager's SoundPool; without a pool (it could not be loaded) it does
 * nothing.
 */
public class Sound {

	private final SoundPool mSoundPool;
	private final int mSoundID;
	private int mStreamID;

	Sound(final SoundPool pSoundPool, final int pSoundID) {
		mSoundPool = pSoundPool;
		mSoundID = pSoundID;
	}

	public void play() {
		if (mSoundPool != null) {
			mStreamID = mSoundPool.play(mSoundID, 1, 1, 1, 0, 1);
		}
	}

	public void stop() {
		if (mSoundPool != null && mStreamID != 0) {
			mSoundPool.stop(mStreamID);
			mStreamID = 0;
		}
	}
}
