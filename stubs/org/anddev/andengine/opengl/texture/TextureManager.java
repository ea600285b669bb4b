// Plain stand-in for AndEngine GLES1's TextureManager: no OpenGL, nothing drawn.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Keeps the engine's loaded textures.
 */
public class TextureManager {

	private final HashSet<BitmapTextureAtlas> mTextures = new HashSet<BitmapTextureAtlas>();

	/** Returns false if the texture was loaded already. */
	public synchronized boolean loadTexture(final BitmapTextureAtlas pTexture) {
		return mTextures.add(pTexture);
	}
}
