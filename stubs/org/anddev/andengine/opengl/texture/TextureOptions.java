// Plain stand-in for AndEngine GLES1's TextureOptions: no OpenGL, nothing drawn.
package org.anddev.andengine.opengl.texture;

/**
 * How a texture would be filtered; kept by name only.
 */
public final class TextureOptions {

	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(
			"BILINEAR_PREMULTIPLYALPHA");

	private final String mName;

	private TextureOptions(final String pName) {
		mName = pName;
	}

	@Override
	public String toString() {
		return mName;
	}
}
