// Plain stand-in for AndEngine GLES1's ITouchController: no OpenGL, nothing drawn.
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

/**
 * Chooses which pointers of a MotionEvent the engine passes on as touches.
 */
public interface ITouchController {

	/** The pointer indexes to pass on; empty to drop the event. */
	int[] getPointerIndexes(MotionEvent pMotionEvent);
}
