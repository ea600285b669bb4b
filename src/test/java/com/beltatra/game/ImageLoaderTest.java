/*
 * Robolectric tests of ImageLoader's display path. A view is shown an image only if its tag still
 * equals the path when the background load ends. A cached bitmap is shown at once, during
 * displayImage itself. A static cache is cleared the way the games clear it, by recycling and
 * emptying it. Each test starts from an empty cache, and loads complete only when the main looper
 * is idled while waiting.
 */
package com.beltatra.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grids' loader: a view gets an image only while tagged with its path; cached till cleared. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private static final String RED = "images/animals/red_circle.jpg";

	private final ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());

	/**
	 * The cache is static and outlives tests, so each bitmap is recycled and then removed. The
	 * test below calls this again halfway through.
	 */
	@Before
	public void clearAsTheGamesDo() {
		for (int i = 0; i < ImageLoader.cache.size(); i++) {
			ImageLoader.cache.get(i).recycle();
		}
		ImageLoader.cache.clear();
	}

	@Test
	public void viewRetaggedBeforeTheLoadStaysEmpty() throws Exception {
		ImageView kept = show(RED);
		// Both views request the same path, and the second one is retagged before its load ends.
		ImageView reused = show(RED);
		reused.setTag("images/animals/blue_triangle.jpg");
		// Waits until the first view shows its bitmap, so the second view's load has ended too.
		loaded(kept);
		assertNull(shown(reused));
	}

	@Test
	public void cachedPathIsShownAtOnceUntilTheGamesClearIt() throws Exception {
		Bitmap first = loaded(show(RED));
		// A cached path is shown during displayImage itself, with no looper run.
		assertSame(first, shown(show(RED)));

		clearAsTheGamesDo();
		ImageView again = show(RED);
		// After clearing, nothing is cached, so the new view starts empty. The fresh load then
		// yields a bitmap that is not recycled.
		assertNull(shown(again));
		assertFalse(loaded(again).isRecycled());
	}

	/**
	 * The tag is set before displayImage, since the loader compares it with the path.
	 */
	private ImageView show(String path) {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setTag(path);
		loader.displayImage(path, view);
		return view;
	}

	private static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/** Runs the main looper until the view shows a bitmap; it loads on the loader's threads. */
	private static Bitmap loaded(ImageView view) throws InterruptedException {
		// Up to 500 tries of 20 ms each, about 10 s, and the loop stops as soon as a bitmap shows.
		for (int i = 0; i < 500 && shown(view) == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shown(view) != null);
		return shown(view);
	}
}
