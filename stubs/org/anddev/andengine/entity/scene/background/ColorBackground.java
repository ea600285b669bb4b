// Plain stand-in for AndEngine GLES1's ColorBackground: no OpenGL, nothing drawn.
package org.anddev.andengine.entity.scene.background;

/**
 * A scene's background colour, each channel from 0 to 1.
 */
public class ColorBackground {

	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}
}
