// Plain stand-in for AndEngine GLES1's BitmapTextureAtlas: no OpenGL, nothing drawn.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * A texture of a fixed size that sources are placed on. A source that does not fit throws
 * IllegalArgumentException, as in the engine.
 */
public class BitmapTextureAtlas {

	private final int mWidth;
	private final int mHeight;

	public BitmapTextureAtlas(final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** Checks that the source fits at that place; nothing is copied, since nothing is drawn. */
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource,
			final int pTexturePositionX, final int pTexturePositionY) {
		if (pTexturePositionX < 0 || pTexturePositionY < 0
				|| pTexturePositionX + pSource.getWidth() > mWidth
				|| pTexturePositionY + pSource.getHeight() > mHeight) {
			throw new IllegalArgumentException("Supplied TextureSource of "
					+ pSource.getWidth() + "x" + pSource.getHeight() + " at "
					+ pTexturePositionX + "," + pTexturePositionY
					+ " exceeds BitmapTextureAtlas of " + mWidth + "x" + mHeight + ".");
		}
	}
}
