// Plain stand-in for AndEngine GLES1's Font: no OpenGL, nothing drawn.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * A typeface at a size and colour; it measures text with an android.graphics.Paint. The atlas
 * is not used: nothing is drawn.
 */
public class Font {

	private final Paint mPaint;

	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final int pColor) {
		mPaint = new Paint();
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	/**
	 * Height of one line: the font's ascent plus descent, rounded up, and at least the font's size
	 * (a Paint that knows no metrics reports 0).
	 */
	public int getLineHeight() {
		final Paint.FontMetrics metrics = mPaint.getFontMetrics();
		return (int) Math.ceil(Math.max(metrics.descent - metrics.ascent, mPaint.getTextSize()));
	}

	public int getStringWidth(final String pText) {
		return (int) Math.ceil(mPaint.measureText(pText));
	}
}
