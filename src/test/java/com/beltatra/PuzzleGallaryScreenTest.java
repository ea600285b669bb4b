/*
 * Robolectric tests of the gallery screen, each building it anew through open() and driving it
 * either with performClick or with TestSupport.press, which sends a real touch down and up.
 * Results are read back from view visibility and text, from toasts, and from the next intent the
 * screen started. Activity results go in through receiveResult on the very intent the screen
 * started, which is how a picker or camera answer reaches it. The star test seeds DBGameMultiUser
 * before opening, because the grid reads stars when it is built.
 */
package com.beltatra;

import static com.beltatra.TestSupport.app;
import static com.beltatra.TestSupport.nextStarted;
import static com.beltatra.TestSupport.press;
import static com.beltatra.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.beltatra.db.DBGameMultiUser;
import com.beltatra.helper.Helper;
import com.google.android.gms.ads.AdView;
import com.jigsaw.catspuzzle.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The gallery: album pager and image grid with stars, device gallery, camera, resume, banner and
 * click sound.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleGallaryScreenTest {

	/**
	 * The screen under test; each open() replaces it, and view, text, click and nextStarted all
	 * act on the last one opened.
	 */
	private PuzzleGallaryScreen gallery;

	@Before
	public void clearResumeList() {
		// The resume list is a static on Helper, so games another test class added would otherwise
		// still be there and break the no-saved-game case.
		Helper.RESUME_GAME_LIST.clear();
	}

	@Test
	public void albumsPageToComingSoonAndBackGoesFromGridToAlbumsThenLeaves() {
		open();
		assertEquals("animals", text(R.id.txtAlbumName));
		// Two Next clicks from animals land on the coming-soon page, the one tagged "notag", whose
		// click leaves the grid hidden.
		click(R.id.btnNext);
		click(R.id.btnNext);
		assertEquals(app().getString(R.string.coming_soon), text(R.id.txtAlbumName));
		assertEquals("notag", view(R.id.ivAlbums).getTag());
		click(R.id.ivAlbums);
		assertEquals(View.GONE, view(R.id.grid_images).getVisibility());
		// One Prev from the coming-soon page lands back on animals.
		click(R.id.btnPrev);
		assertEquals("animals", text(R.id.txtAlbumName));

		click(R.id.ivAlbums);
		assertEquals(View.VISIBLE, view(R.id.grid_images).getVisibility());
		assertEquals(View.GONE, view(R.id.llAlbums).getVisibility());
		// Back is pressed by touch, not clicked. The first press goes from the grid back to the
		// albums, and only the second finishes the screen.
		press(view(R.id.ll_back));
		assertEquals(View.VISIBLE, view(R.id.llAlbums).getVisibility());
		assertEquals(View.GONE, view(R.id.grid_images).getVisibility());
		assertFalse(gallery.isFinishing());
		press(view(R.id.ll_back));
		assertTrue(gallery.isFinishing());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void gridStarsSolvedGridsAndAnImageOpensDifficulty() {
		// Seeds one image row with the 4x4 and 10x10 grids solved and every other grid left
		// unsolved.
		DBGameMultiUser db = new DBGameMultiUser(app()).open();
		db.insertImages(new ArrayList<String>(Arrays.asList("red_circle.jpg")));
		db.updateImageGrid("red_circle.jpg", 4);
		db.updateImageGrid("red_circle.jpg", 10);
		db.close();
		open();
		click(R.id.ivAlbums);
		// Lets the grid's pending layout and posts run before its cells are read.
		TestSupport.idle();

		GridView grid = (GridView) view(R.id.grid_images);
		// The animals album grid holds two cells here: red_circle and blue_triangle.
		assertEquals(2, grid.getAdapter().getCount());
		View solved = cell(grid, TestSupport.IMAGE);
		assertEquals(View.VISIBLE, solved.findViewById(R.id.iv_start4).getVisibility());
		// Grid 3 is unsolved, so its star is hidden but keeps its space.
		assertEquals(View.INVISIBLE, solved.findViewById(R.id.iv_start3).getVisibility());
		// Every star is laid out inside the cell the grid gives, the 10x10 one included.
		View star10 = solved.findViewById(R.id.iv_start10);
		assertEquals(View.VISIBLE, star10.getVisibility());
		assertTrue(star10.getWidth() > 0);
		assertTrue(star10.getRight() <= solved.getWidth());
		View other = cell(grid, "images/animals/blue_triangle.jpg");
		// An image with no solved grid shows no stars.
		assertEquals(View.INVISIBLE, other.findViewById(R.id.iv_start4).getVisibility());

		solved.findViewById(R.id.iv_grid_image_stored).performClick();
		Intent next = nextStarted(gallery);
		assertEquals(PuzzleDifficulty.class.getName(), next.getComponent().getClassName());
		// The path and the thumbnail are both the asset path, while the file name is the bare name
		// kept in the database.
		assertEquals(TestSupport.IMAGE, next.getStringExtra("filepath"));
		assertEquals("red_circle.jpg", next.getStringExtra("filename"));
		assertEquals(TestSupport.IMAGE, next.getStringExtra("fileThumbnail"));
	}

	@Test
	public void galleryPickOpensDifficultyAndACancelledPickNothing() throws Exception {
		open();
		// A photo in the device's MediaStore, as the picker hands it back.
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Robolectric's media store gives the inserted row a DATA path. The file is then created
		// there with JPEG bytes so that loading the photo works.
		Uri uri = app().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		File picked;
		try (Cursor row = app().getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			picked = new File(row.getString(0));
		}
		picked.getParentFile().mkdirs();
		writeJpeg(picked);

		// The screen starts a chooser, and the real GET_CONTENT request for images rides inside it
		// under EXTRA_INTENT.
		Intent chooser = pressForResult(R.id.ll_gallary);
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(gallery).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
		// The picked photo reaches difficulty by its file path, with the "type" extra set to true.
		assertDifficultyOpensWith(picked);

		// A cancel after a pick: the earlier path must not open again.
		shadowOf(gallery).receiveResult(pressForResult(R.id.ll_gallary), Activity.RESULT_CANCELED,
				null);
		// nextStarted takes intents off a queue, so null means the cancel started nothing, not
		// even the path picked earlier.
		assertNull(nextStarted(gallery));

		// A pick with no media-store row can't be read: a toast, and the earlier pick stays shut.
		shadowOf(gallery).receiveResult(pressForResult(R.id.ll_gallary), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/999")));
		// A content URI with no row behind it can't be turned into a path, so the screen only
		// shows the problem_loading toast.
		assertEquals(app().getString(R.string.problem_loading), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(gallery));
	}

	@Test
	public void cameraPhotoOpensDifficulty() throws Exception {
		// Registers MediaScanner under the media store authority, so the capture setup's call
		// reaches it and records the file path.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		open();
		Intent capture = pressForResult(R.id.ll_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// No toast means the capture intent was built without a problem.
		assertEquals(0, ShadowToast.shownToastCount());
		// Android hands the camera the file through the media store.
		File photo = new File(MediaScanner.scanned);
		// The photo file goes in a folder named JigsawWorld.
		assertEquals("JigsawWorld", photo.getParentFile().getName());

		// The file is written before the result arrives, as a camera would. The result itself
		// carries no data, so difficulty can only open with the file chosen before the capture.
		writeJpeg(photo);
		shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
		assertDifficultyOpensWith(photo);
	}

	/** The device's media store, as far as the camera intent needs it: it scans the new file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Static because the provider instance is made by Robolectric; the test reads the last
		 * path passed to call.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// Records the path argument and hands back a content URI under EXTRA_STREAM.
			scanned = path;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every other operation does nothing: queries and inserts return null and counts are 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void resumeWithNoSavedGameSaysSo() {
		open();
		// The first press comes with no resume flag set.
		press(view(R.id.ll_resume));
		// A game kept in an earlier run: the flag stays, but the list went with the process.
		prefs().edit().putBoolean("resume", true).commit();
		press(view(R.id.ll_resume));
		// Both presses toasted, and neither started anything.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("No Resume Game ...!", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(gallery));
	}

	@Test
	public void galleryAddsABannerBelowItsLayout() {
		open();
		ViewGroup main = (ViewGroup) view(R.id.mainLayout);
		// The layout's three children plus the banner, which is added last.
		assertEquals(4, main.getChildCount());
		assertTrue(main.getChildAt(3) instanceof AdView);
	}

	@Test
	public void buttonsClickOnlyWithSoundOn() {
		// A one-element array lets the lambda count, since it can only capture effectively final
		// locals.
		int[] players = { 0 };
		// Counts every MediaPlayer created from here on, which is one for each click sound.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
		prefs().edit().putBoolean("sound", false).commit();
		open();
		press(view(R.id.ll_resume));
		assertEquals(0, players[0]);

		prefs().edit().putBoolean("sound", true).commit();
		// The screen is opened again after the change, so the pressed screen is one built with
		// sound on.
		open();
		press(view(R.id.ll_resume));
		// Exactly one player for a single press with sound on.
		assertEquals(1, players[0]);
	}

	/**
	 * setup takes the activity through create, start and resume, so its views are laid out and
	 * ready for touch.
	 */
	private void open() {
		gallery = Robolectric.buildActivity(PuzzleGallaryScreen.class).setup().get();
	}

	/**
	 * Returns the intent the press started, which receiveResult then needs in order to match the
	 * request.
	 */
	private Intent pressForResult(int id) {
		press(view(id));
		return nextStarted(gallery);
	}

	/**
	 * Copies the asset JPEG over the file, so a photo file exists with real image bytes.
	 */
	private static void writeJpeg(File photo) throws IOException {
		try (InputStream jpeg = app().getAssets().open(TestSupport.IMAGE)) {
			Files.copy(jpeg, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private void assertDifficultyOpensWith(File image) {
		Intent next = nextStarted(gallery);
		assertEquals(PuzzleDifficulty.class.getName(), next.getComponent().getClassName());
		assertEquals(image.getPath(), next.getStringExtra("filepath"));
		assertTrue(next.getBooleanExtra("type", false));
	}

	/** The grid's laid-out cell that shows the image. */
	private static View cell(GridView grid, String path) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (path.equals(cell.findViewById(R.id.iv_grid_image_stored).getTag())) {
				return cell;
			}
		}
		throw new AssertionError("no cell for " + path);
	}

	private View view(int id) {
		return gallery.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * performClick skips the touch listeners that press goes through.
	 */
	private void click(int id) {
		view(id).performClick();
	}
}
