// Plain stand-in for AndEngine GLES1's MusicFactory: no OpenGL, nothing drawn.
package org.anddev.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import org.anddev.andengine.util.Debug;

/**
 * Loads music from files under the assets, below a base path. A missing file throws IOException;
 * a file no MediaPlayer can prepare (as under Robolectric) gives music that does nothing.
 */
public class MusicFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager,
			final Context pContext, final String pAssetPath) throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		pContext.getAssets().open(path).close();
		MediaPlayer mediaPlayer = null;
		try {
			final AssetFileDescriptor fd = pContext.getAssets().openFd(path);
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
						fd.getLength());
				mediaPlayer.prepare();
			} finally {
				fd.close();
			}
		} catch (final Exception e) {
			Debug.e("Music " + path + " could not be prepared; it stays silent.", e);
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = null;
		}
		final Music music = new Music(mediaPlayer);
		pMusicManager.add(music);
		return music;
	}
}
