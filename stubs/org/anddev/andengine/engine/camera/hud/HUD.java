// Plain stand-in for AndEngine GLES1's HUD: no OpenGL, nothing drawn.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

/**
 * A scene fixed to the camera: the engine gives it touches first, in camera coordinates.
 */
public class HUD extends Scene {

	public HUD() {
		setBackgroundEnabled(false);
	}
}
