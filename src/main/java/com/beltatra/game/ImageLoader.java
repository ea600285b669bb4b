package com.beltatra.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.beltatra.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads grid images (asset paths or URLs) off the main thread and shows each in its view, if the
 * view's tag still names that path when the image arrives.
 */
public class ImageLoader {

	/**
	 * Every bitmap loaded so far. The games walk it with size() and get(int), recycle each bitmap
	 * and clear it; it is only changed on the main thread.
	 */
	public static ArrayList<Bitmap> cache = new ArrayList<Bitmap>();

	/**
	 * The path each cached bitmap came from. An entry counts only while cache still holds its
	 * bitmap, since the games clear cache on their own.
	 */
	private static final HashMap<String, Bitmap> paths = new HashMap<String, Bitmap>();

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Shows the image at path in imageView: at once when cached, else once it has loaded. Call on
	 * the main thread, after setting the view's tag to path.
	 */
	public void displayImage(final String path, final ImageView imageView) {
		Bitmap cached = getCached(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// A recycled row must not show its previous image while this one loads.
		imageView.setImageDrawable(null);
		if (path == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = Utils.getBitmapFromAssets(path, context);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						cache.add(bitmap);
						paths.put(path, bitmap);
						if (path.equals(imageView.getTag()) && !bitmap.isRecycled()) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap getCached(String path) {
		Bitmap bitmap = paths.get(path);
		if (bitmap == null) {
			return null;
		}
		if (bitmap.isRecycled() || !cache.contains(bitmap)) {
			paths.remove(path);
			return null;
		}
		return bitmap;
	}
}
