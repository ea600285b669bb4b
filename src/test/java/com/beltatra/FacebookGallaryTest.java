/*
 * Checks FacebookGallary when the photos it lists come from a temporary folder named by a system
 * property. Copies of the test image asset are written there, and the grid is expected to show one
 * cell per file. A tap on a cell is expected to open PuzzleDifficulty with that photo's file URL,
 * which that screen previews and passes on when Play is pressed. An empty folder is expected to
 * produce the no-photos toast.
 */
package com.beltatra;

import static com.beltatra.TestSupport.app;
import static com.beltatra.TestSupport.idle;
import static com.beltatra.TestSupport.nextStarted;
import static com.beltatra.TestSupport.press;
import static com.beltatra.TestSupport.shownBitmap;
import static com.beltatra.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.Request;
import com.jigsaw.catspuzzle.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Facebook photos: shown in a grid, a tapped one played through PuzzleDifficulty, or a toast. */
@RunWith(RobolectricTestRunner.class)
public class FacebookGallaryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void clearPhotos() {
		// System properties outlive a single test, so the folder path is cleared here; otherwise a
		// later test would read a path to a deleted TemporaryFolder.
		System.clearProperty(Request.PHOTOS_PROPERTY);
	}

	private void addPhoto(String name) throws Exception {
		try (InputStream in = app().getAssets().open(TestSupport.IMAGE)) {
			// Each photo is a byte copy of the same asset under the given name, so the two cells
			// show the same picture and only the file name tells them apart.
			Files.copy(in, new File(folder.getRoot(), name).toPath());
		}
	}

	@Test
	public void tappedPhotoIsPreviewedAndPlayed() throws Exception {
		addPhoto("a.jpg");
		addPhoto("b.jpg");
		// The property is set before the activity starts so that the listing it loads comes from
		// this folder.
		System.setProperty(Request.PHOTOS_PROPERTY, folder.getRoot().getPath());
		FacebookGallary gallery = start(FacebookGallary.class, new Intent(app(), FacebookGallary.class));
		idle();
		GridView grid = (GridView) gallery.findViewById(R.id.grid_fb_images);
		assertEquals(2, grid.getAdapter().getCount());

		grid.getChildAt(1).findViewById(R.id.iv_grid_image_fb).performClick();
		Intent difficulty = nextStarted(gallery);
		String url = "file://" + new File(folder.getRoot(), "b.jpg").getAbsolutePath();
		assertEquals(PuzzleDifficulty.class.getName(), difficulty.getComponent().getClassName());
		assertEquals(url, difficulty.getStringExtra("filepath"));

		PuzzleDifficulty screen = start(PuzzleDifficulty.class, difficulty);
		idle();
		assertNotNull(shownBitmap((ImageView) screen.findViewById(R.id.iv_sampleImage)));
		press(screen.findViewById(R.id.btn_Play_Puzzle_Difficulty));
		// Play is expected to pass the same URL on, unchanged, to the screen it opens.
		assertEquals(url, nextStarted(screen).getStringExtra("filepath"));
	}

	@Test
	public void noPhotosToasts() {
		// The folder exists but holds no files.
		System.setProperty(Request.PHOTOS_PROPERTY, folder.getRoot().getPath());
		start(FacebookGallary.class, new Intent(app(), FacebookGallary.class));
		idle();
		assertEquals(app().getString(R.string.fb_no_photos), ShadowToast.getTextOfLatestToast());
	}
}
