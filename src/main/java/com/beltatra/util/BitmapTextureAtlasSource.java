package com.beltatra.util;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * A texture source made from a bitmap in memory. It keeps its own copy, so the caller may recycle
 * the bitmap right after making the source.
 */
public class BitmapTextureAtlasSource implements IBitmapTextureAtlasSource {

	private final Bitmap bitmap;

	public BitmapTextureAtlasSource(Bitmap bitmap) {
		Bitmap.Config config = bitmap.getConfig();
		this.bitmap = bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public Bitmap onLoadBitmap(Bitmap.Config bitmapConfig) {
		return bitmap.copy(bitmapConfig, false);
	}
}
