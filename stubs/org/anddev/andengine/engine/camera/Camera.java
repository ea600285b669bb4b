// Plain stand-in for AndEngine GLES1's Camera: no OpenGL, nothing drawn.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;

/**
 * The part of the scene that is shown: a rectangle of scene coordinates, given by its centre and
 * size (divided by the zoom factor, 1 here). It may carry a HUD.
 */
public class Camera {

	private final float mWidth;
	private final float mHeight;
	private float mCenterX;
	private float mCenterY;
	private HUD mHUD;
	private Entity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mCenterX = pX + pWidth * 0.5f;
		mCenterY = pY + pHeight * 0.5f;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public float getZoomFactor() {
		return 1;
	}

	public HUD getHUD() {
		return mHUD;
	}

	public boolean hasHUD() {
		return mHUD != null;
	}

	public void setHUD(final HUD pHUD) {
		mHUD = pHUD;
	}

	/** Kept only: nothing updates the camera, so it does not follow the entity. */
	public void setChaseEntity(final Entity pChaseEntity) {
		mChaseEntity = pChaseEntity;
	}

	/** Nothing moves the camera over time here, so there is nothing to reset. */
	public void reset() {
	}
}
