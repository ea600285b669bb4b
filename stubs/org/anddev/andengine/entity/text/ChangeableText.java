// Plain stand-in for AndEngine GLES1's ChangeableText: no OpenGL, nothing drawn.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

/**
 * A text that can be changed later; it shows at most the number of characters it was made for.
 */
public class ChangeableText extends Text {

	private final int mCharactersMaximum;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText,
			final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		mCharactersMaximum = pCharactersMaximum;
	}

	/** Longer text is cut to the maximum number of characters. */
	public void setText(final String pText) {
		updateText(pText.length() > mCharactersMaximum ? pText.substring(0,
				mCharactersMaximum) : pText);
	}
}
