package com.beltatra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads puzzle images and scales them, as PuzzleDifficulty's preview does, to a size that fits
 * the games' 1024 texture atlas.
 */
public class Utils {

	private static final String TAG = "Utils";
	private static final int TIMEOUT_MS = 15000;

	/**
	 * Reads an asset path such as "images/animals/cat.jpg", or a URL (http, https, file, as a
	 * Facebook photo's source is). Returns null when the image can't be read.
	 */
	public static Bitmap getBitmapFromAssets(String path, Context context) {
		try {
			InputStream in;
			if (path.contains("://")) {
				URLConnection connection = new URL(path).openConnection();
				connection.setConnectTimeout(TIMEOUT_MS);
				connection.setReadTimeout(TIMEOUT_MS);
				in = connection.getInputStream();
			} else {
				in = context.getAssets().open(path);
			}
			return decode(in, path);
		} catch (IOException e) {
			Log.e(TAG, "can't read " + path, e);
			return null;
		}
	}

	/**
	 * Reads an image file. Returns null when it can't be read.
	 */
	public static Bitmap getBitmapFromImagePath(String path) {
		try {
			return decode(new FileInputStream(path), path);
		} catch (IOException e) {
			Log.e(TAG, "can't read " + path, e);
			return null;
		}
	}

	/**
	 * Decodes and closes the stream, then scales the image; null when it is not an image.
	 */
	private static Bitmap decode(InputStream in, String path) throws IOException {
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				Log.e(TAG, "not an image: " + path);
				return null;
			}
			return scaleToAtlas(bitmap);
		} finally {
			in.close();
		}
	}

	/**
	 * An image under 420 px or over 560 px on both sides is scaled, keeping its ratio, to a
	 * longest side of 512; others are kept as they are. The source is recycled once scaled.
	 */
	private static Bitmap scaleToAtlas(Bitmap bitmap) {
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		if ((bitmapWidth < 420 && bitmapHeight < 420) || (bitmapWidth > 560 && bitmapHeight > 560)) {
			int maxValue = 512;
			float ratio = bitmapWidth / bitmapHeight;
			if (ratio > 1) {
				bitmapWidth = maxValue;
				bitmapHeight = bitmapWidth / ratio;
			} else {
				bitmapHeight = maxValue;
				bitmapWidth = bitmapHeight * ratio;
			}
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) bitmapWidth, (int) bitmapHeight, true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			return scaled;
		}
		return bitmap;
	}
}
