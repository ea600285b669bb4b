// Plain stand-in for AndEngine GLES1's Music: no OpenGL, nothing drawn.
package org.anddev.andengine.audio.music;

import android.media.MediaPlayer;

/**
 * A longer piece played by a MediaPlayer; without a player (it could not be prepared) it does
 * nothing but keep its completion listener.
 */
public class Music {

	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	Music(final MediaPlayer pMediaPlayer) {
		mMediaPlayer = pMediaPlayer;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener pListener) {
		mOnCompletionListener = pListener;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnCompletionListener(pListener);
		}
	}

	public void play() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
	}

	void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
