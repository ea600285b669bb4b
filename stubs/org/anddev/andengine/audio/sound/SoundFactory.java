// Plain stand-in for AndEngine GLES1's SoundFactory: no OpenGL, nothing drawn.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

import org.anddev.andengine.util.Debug;

/**
 * Loads sounds from files under the assets, below a base path. A missing file throws
 * IOException; a file the SoundPool cannot take gives a sound that does nothing.
 */
public class SoundFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager,
			final Context pContext, final String pAssetPath) throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		pContext.getAssets().open(path).close();
		try {
			final AssetFileDescriptor fd = pContext.getAssets().openFd(path);
			try {
				final int soundID = pSoundManager.getSoundPool().load(fd, 1);
				return new Sound(pSoundManager.getSoundPool(), soundID);
			} finally {
				fd.close();
			}
		} catch (final Exception e) {
			Debug.e("Sound " + path + " could not be loaded; it stays silent.", e);
			return new Sound(null, 0);
		}
	}
}
