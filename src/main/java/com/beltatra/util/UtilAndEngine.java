package com.beltatra.util;

import android.app.Activity;
import android.widget.Toast;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Loads fonts and texture regions into a game's engine, each on its own atlas of the given size
 * with the region at 0,0, and shows toasts from any thread. Assets are read below the base paths
 * set on FontFactory and BitmapTextureAtlasTextureRegionFactory.
 */
public class UtilAndEngine {

	public static Font loadFont(BaseGameActivity activity, int atlasWidth, int atlasHeight,
			int size, String file, int color) {
		BitmapTextureAtlas atlas = newAtlas(atlasWidth, atlasHeight);
		Font font = FontFactory.createFromAsset(atlas, activity, file, size, true, color);
		Engine engine = activity.getEngine();
		engine.getTextureManager().loadTexture(atlas);
		engine.getFontManager().loadFont(font);
		return font;
	}

	public static TextureRegion loadTextureRegion(BaseGameActivity activity, int atlasWidth,
			int atlasHeight, String file) {
		BitmapTextureAtlas atlas = newAtlas(atlasWidth, atlasHeight);
		TextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				activity, file, 0, 0);
		activity.getEngine().getTextureManager().loadTexture(atlas);
		return region;
	}

	public static TiledTextureRegion loadTiledTextureRegion(BaseGameActivity activity,
			int atlasWidth, int atlasHeight, int columns, int rows, String file) {
		BitmapTextureAtlas atlas = newAtlas(atlasWidth, atlasHeight);
		TiledTextureRegion region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				atlas, activity, file, 0, 0, columns, rows);
		activity.getEngine().getTextureManager().loadTexture(atlas);
		return region;
	}

	/**
	 * Throws IllegalArgumentException when the source is larger than the atlas.
	 */
	public static TextureRegion loadTextureRegionFromSource(BaseGameActivity activity,
			IBitmapTextureAtlasSource source, int atlasWidth, int atlasHeight) {
		BitmapTextureAtlas atlas = newAtlas(atlasWidth, atlasHeight);
		TextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas,
				source, 0, 0);
		activity.getEngine().getTextureManager().loadTexture(atlas);
		return region;
	}

	/**
	 * Throws IllegalArgumentException when the source is larger than the atlas.
	 */
	public static TiledTextureRegion loadTiledTextureRegionFromSource(BaseGameActivity activity,
			IBitmapTextureAtlasSource source, int atlasWidth, int atlasHeight, int columns,
			int rows) {
		BitmapTextureAtlas atlas = newAtlas(atlasWidth, atlasHeight);
		TiledTextureRegion region = BitmapTextureAtlasTextureRegionFactory.createTiledFromSource(
				atlas, source, 0, 0, columns, rows);
		activity.getEngine().getTextureManager().loadTexture(atlas);
		return region;
	}

	/**
	 * Shows a short toast on the activity's UI thread, so loaders may call it from theirs.
	 */
	public static void showToast(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static BitmapTextureAtlas newAtlas(int width, int height) {
		return new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}
}
