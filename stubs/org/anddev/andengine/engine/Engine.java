// Plain stand-in for AndEngine GLES1's Engine: no OpenGL, nothing drawn.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Holds the camera, the scene and the managers, and hands touches to them while running. There is
 * no update thread: "update thread" work runs on the main looper.
 */
public class Engine implements View.OnTouchListener {

	/** Without a touch controller only the first finger counts. */
	private static final ITouchController SINGLE_TOUCH = new ITouchController() {
		@Override
		public int[] getPointerIndexes(final MotionEvent pMotionEvent) {
			switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				return new int[] { 0 };
			default:
				return new int[0];
			}
		}
	};

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final Handler mUpdateHandler = new Handler(Looper.getMainLooper());
	private ITouchController mTouchController = SINGLE_TOUCH;
	private Scene mScene;
	private boolean mRunning;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
		mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
		mMusicManager = pEngineOptions.needsMusic() ? new MusicManager() : null;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public synchronized void start() {
		mRunning = true;
	}

	public synchronized void stop() {
		mRunning = false;
	}

	public synchronized boolean isRunning() {
		return mRunning;
	}

	public void setTouchController(final ITouchController pTouchController) {
		mTouchController = pTouchController;
	}

	public SoundManager getSoundManager() {
		if (mSoundManager == null) {
			throw new IllegalStateException("Sound was not enabled in the EngineOptions.");
		}
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		if (mMusicManager == null) {
			throw new IllegalStateException("Music was not enabled in the EngineOptions.");
		}
		return mMusicManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	/** Runs pRunnable on the main looper, after what is already queued there. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateHandler.post(pRunnable);
	}

	/**
	 * Hands a touch on pView to the camera's HUD (camera coordinates), then, if the HUD left it,
	 * to the scene (scene coordinates). The view's pixels are stretched onto the camera's size
	 * (1:1 while the view has no width or height); scene = camera centre + (camera point - half
	 * the camera size) / zoom. Touches are dropped while the engine is stopped.
	 */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (!isRunning()) {
			return true;
		}
		final int viewWidth = pView == null ? 0 : pView.getWidth();
		final int viewHeight = pView == null ? 0 : pView.getHeight();
		final boolean sized = viewWidth > 0 && viewHeight > 0;
		final float scaleX = sized ? mCamera.getWidth() / viewWidth : 1;
		final float scaleY = sized ? mCamera.getHeight() / viewHeight : 1;
		final int action = toAction(pMotionEvent.getActionMasked());
		for (int index : mTouchController.getPointerIndexes(pMotionEvent)) {
			final float cameraX = pMotionEvent.getX(index) * scaleX;
			final float cameraY = pMotionEvent.getY(index) * scaleY;
			final int pointerID = pMotionEvent.getPointerId(index);
			if (mCamera.hasHUD() && mCamera.getHUD().onSceneTouchEvent(TouchEvent.obtain(
					cameraX, cameraY, action, pointerID, pMotionEvent))) {
				continue;
			}
			if (mScene != null) {
				final float zoom = mCamera.getZoomFactor();
				final float sceneX = mCamera.getCenterX()
						+ (cameraX - mCamera.getWidth() * 0.5f) / zoom;
				final float sceneY = mCamera.getCenterY()
						+ (cameraY - mCamera.getHeight() * 0.5f) / zoom;
				mScene.onSceneTouchEvent(TouchEvent.obtain(sceneX, sceneY, action, pointerID,
						pMotionEvent));
			}
		}
		return true;
	}

	private static int toAction(final int pActionMasked) {
		switch (pActionMasked) {
		case MotionEvent.ACTION_POINTER_DOWN:
			return TouchEvent.ACTION_DOWN;
		case MotionEvent.ACTION_POINTER_UP:
			return TouchEvent.ACTION_UP;
		default:
			return pActionMasked;
		}
	}
}
