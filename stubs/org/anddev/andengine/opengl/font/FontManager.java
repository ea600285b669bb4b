// Plain stand-in for AndEngine GLES1's FontManager: no OpenGL, nothing drawn.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

/**
 * Keeps the engine's loaded fonts.
 */
public class FontManager {

	private final ArrayList<Font> mFonts = new ArrayList<Font>();

	public synchronized void loadFont(final Font pFont) {
		if (!mFonts.contains(pFont)) {
			mFonts.add(pFont);
		}
	}
}
