// Plain stand-in for AndEngine GLES1's IBitmapTextureAtlasSource: no OpenGL, nothing drawn.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/**
 * Where a texture's pixels come from, and their size.
 */
public interface IBitmapTextureAtlasSource {

	int getWidth();

	int getHeight();

	/** A new bitmap of the pixels, in the given config. */
	Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
