// Plain stand-in for AndEngine GLES1's MultiTouchException: no OpenGL, nothing drawn.
package org.anddev.andengine.extension.input.touch.exception;

/**
 * Thrown where multi-touch cannot be used.
 */
public class MultiTouchException extends Exception {

	private static final long serialVersionUID = 1L;

	public MultiTouchException() {
	}
}
