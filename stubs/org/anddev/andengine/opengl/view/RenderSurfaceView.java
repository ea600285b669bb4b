// Plain stand-in for AndEngine GLES1's RenderSurfaceView: no OpenGL, nothing drawn.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/**
 * A plain view where the engine would draw; it draws nothing and hands its touches to the engine.
 */
public class RenderSurfaceView extends View {

	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** Joins the view to the engine that gets its touches. */
	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		if (mEngine != null) {
			return mEngine.onTouch(this, pEvent);
		}
		return super.onTouchEvent(pEvent);
	}
}
