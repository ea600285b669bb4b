// Plain stand-in for AndEngine GLES1's AssetBitmapTextureAtlasSource: no OpenGL, nothing drawn.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.util.Debug;

/**
 * An image file under the assets. Its size is read from the file's bounds; an asset that cannot
 * be read is logged and has size 0.
 */
public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {

	private final Context mContext;
	private final String mAssetPath;
	private final int mWidth;
	private final int mHeight;

	public AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath) {
		mContext = pContext;
		mAssetPath = pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pAssetPath);
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			Debug.e("Failed loading bitmap in AssetBitmapTextureAtlasSource. AssetPath: "
					+ pAssetPath, e);
		} finally {
			close(in);
		}
		// BitmapFactory gives -1 for a file it cannot decode; this stub raises that to 0, unlike
		// AndEngine, which keeps the decoded bounds as they come.
		mWidth = Math.max(options.outWidth, 0);
		mHeight = Math.max(options.outHeight, 0);
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = pBitmapConfig;
		InputStream in = null;
		try {
			in = mContext.getAssets().open(mAssetPath);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			Debug.e("Failed loading bitmap in AssetBitmapTextureAtlasSource. AssetPath: "
					+ mAssetPath, e);
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(final InputStream pIn) {
		if (pIn != null) {
			try {
				pIn.close();
			} catch (final IOException e) {
				Debug.e(e);
			}
		}
	}
}
