// Plain stand-in for AndEngine GLES1's MultiTouchController: no OpenGL, nothing drawn.
package org.anddev.andengine.extension.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.controller.ITouchController;

/**
 * Passes on every pointer: each extra finger's press and release, and all fingers' moves.
 */
public class MultiTouchController implements ITouchController {

	public MultiTouchController() throws MultiTouchException {
	}

	@Override
	public int[] getPointerIndexes(final MotionEvent pMotionEvent) {
		switch (pMotionEvent.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			return new int[] { pMotionEvent.getActionIndex() };
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			final int[] indexes = new int[pMotionEvent.getPointerCount()];
			for (int i = 0; i < indexes.length; i++) {
				indexes[i] = i;
			}
			return indexes;
		default:
			return new int[] { 0 };
		}
	}
}
