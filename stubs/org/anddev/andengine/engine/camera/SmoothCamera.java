// Plain stand-in for AndEngine GLES1's SmoothCamera: no OpenGL, nothing drawn.
package org.anddev.andengine.engine.camera;

/**
 * A camera that can zoom and be kept within bounds. Changes take effect at once: there is no
 * smoothing, so the speed limits are ignored.
 */
public class SmoothCamera extends Camera {

	private float mZoomFactor = 1;
	private boolean mBoundsEnabled;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight,
			final float pMaxVelocityX, final float pMaxVelocityY,
			final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
	}

	@Override
	public float getZoomFactor() {
		return mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		mZoomFactor = pZoomFactor;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
	}
}
