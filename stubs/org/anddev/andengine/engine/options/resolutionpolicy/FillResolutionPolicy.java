// Plain stand-in for AndEngine GLES1's FillResolutionPolicy: no OpenGL, nothing drawn.
package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * The camera's view fills the whole surface, stretched on each axis: the engine maps the view's
 * pixels onto the camera's width and height.
 */
public class FillResolutionPolicy {
}
