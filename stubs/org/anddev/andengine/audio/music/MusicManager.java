// Plain stand-in for AndEngine GLES1's MusicManager: no OpenGL, nothing drawn.
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

/**
 * Keeps the engine's music, to release it together.
 */
public class MusicManager {

	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	synchronized void add(final Music pMusic) {
		mMusics.add(pMusic);
	}

	public synchronized void releaseAll() {
		for (Music music : mMusics) {
			music.release();
		}
		mMusics.clear();
	}
}
