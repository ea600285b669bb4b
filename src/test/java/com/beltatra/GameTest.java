/*
 * Exercises the swap puzzle Game through TestSupport helpers. play starts the activity and waits
 * until the scene holds nine MyBlock children, tiles reads each block's current tile index in
 * scene-child order, and swap taps two blocks in turn. The tests solve a fresh board, resume a
 * saved one built by resume, leave a game to be kept in the static Helper.RESUME_GAME_LIST, use
 * the pause panel and load a missing photo. Because that list is shared by every test, it is
 * emptied before each one; results are read back from shared preferences, the Play Games log and
 * the ratings database.
 */
package com.beltatra;

import static com.beltatra.TestSupport.app;
import static com.beltatra.TestSupport.button;
import static com.beltatra.TestSupport.children;
import static com.beltatra.TestSupport.clock;
import static com.beltatra.TestSupport.gameIntent;
import static com.beltatra.TestSupport.nextStarted;
import static com.beltatra.TestSupport.prefs;
import static com.beltatra.TestSupport.press;
import static com.beltatra.TestSupport.tap;
import static com.beltatra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;

import com.beltatra.db.DBGameMultiUser;
import com.beltatra.game.MyBlock;
import com.beltatra.game.ResumeData;
import com.beltatra.helper.Helper;
import com.beltatra.service.SoundService;
import com.google.android.gms.games.GamesClient;
import com.jigsaw.catspuzzle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The swap puzzle: tiles shuffled on the board, two taps swap them, solved when every tile is home.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Before
	public void clearResumeList() {
		Helper.RESUME_GAME_LIST.clear();
	}

	private static Game play(Intent intent) {
		final Game game = TestSupport.start(Game.class, intent);
		// The blocks appear only after start returns, so this polls until the nine blocks of a 3x3
		// board exist; a board of any other size would never match this count.
		waitFor(() -> blocks(game).size() == 9);
		return game;
	}

	private static List<MyBlock> blocks(Game game) {
		return children(game.getEngine().getScene(), MyBlock.class);
	}

	private static int[] tiles(Game game) {
		List<MyBlock> blocks = blocks(game);
		int[] tiles = new int[blocks.size()];
		for (int i = 0; i < tiles.length; i++) {
			// Position i is the i-th MyBlock in scene order, which the tests treat as board cell
			// i; the value is the tile drawn there, so a solved board reads 0 to 8.
			tiles[i] = blocks.get(i).getCurrentTileIndex();
		}
		return tiles;
	}

	private static void swap(Game game, int first, int second) {
		// Two taps on different blocks are expected to exchange their tiles, as the resumed-board
		// test checks cell by cell.
		tap(game, blocks(game).get(first));
		tap(game, blocks(game).get(second));
	}

	@Test
	public void solvingBySwapsStoresTheStarAndBestTimeThenShares() {
		DBGameMultiUser db = new DBGameMultiUser(app()).open();
		db.insertImages(new ArrayList<String>(Arrays.asList("red_circle.jpg")));
		db.close();
		Game game = play(gameIntent(Game.class, 3));
		assertEquals(SoundService.class.getName(),
				shadowOf(game).getNextStartedService().getComponent().getClassName());
		int[] tiles = tiles(game);
		int[] sorted = tiles.clone();
		Arrays.sort(sorted);
		assertTrue(Arrays.equals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, sorted));

		// This is a selection sort by swaps: for each i, it scans from cell i for the cell holding
		// tile i and swaps it in. Cells before i are already home, so the scan always finds tile
		// i. Example: [1,2,0,...] finds tile 0 at cell 2 and swaps cells 0 and 2, giving
		// [0,2,1,...]; it then finds tile 1 at cell 2 and swaps cells 1 and 2. There are at most
		// eight swaps, and the last one solves the board.
		for (int i = 0; i < 9; i++) {
			int home = i;
			while (tiles(game)[home] != i) {
				home++;
			}
			if (home != i) {
				swap(game, i, home);
			}
		}
		assertEquals(1, prefs().getInt("noofGamePlayed", 0));
		// The best time is stored in milliseconds, so at least 1000 means the clock had counted
		// one second.
		int best = prefs().getInt("leaderboard_3x3", 0);
		assertTrue(best >= 1000);
		// Play Games calls are checked through the log lines written under GamesClient.TAG. The
		// same best-time value must reach the 3x3 leaderboard.
		String playGames = ShadowLog.getLogsForTag(GamesClient.TAG).toString();
		assertTrue(playGames.contains("unlockAchievement achievement_played_1"));
		assertTrue(playGames.contains("submitScore leaderboard_3x3 " + best));

		// Tapping after the solve opens the share screen and stores the image's star for 3x3.
		Scene scene = game.getEngine().getScene();
		// The first tap on gameBack after the solve stores the star. The ratings list is indexed
		// by grid size, so index 3 is set and index 4 stays unset.
		tap(game, button(scene, "gameBack"));
		db.open();
		assertTrue(db.getAllRateFromImageName("red_circle.jpg").get(3));
		assertFalse(db.getAllRateFromImageName("red_circle.jpg").get(4));
		db.close();

		// The fb button lives on the child scene opened after the solve. It fires a chooser whose
		// wrapped intent carries share text naming the piece count, which is 9 for a 3x3 grid.
		tap(game, button(scene.getChildScene(), "fb"));
		Intent share = nextStarted(game);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String message = share.<Intent> getParcelableExtra(Intent.EXTRA_INTENT)
				.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(message, message.contains("9 pieces puzzle"));
	}

	@Test
	public void resumedBoardIsRebuiltAsSavedAndSolvedOnlyWhenEveryTileIsHome() {
		// Cells 0 to 2 hold tiles 1, 2 and 0, with 125 seconds already on the clock.
		Helper.RESUME_GAME_LIST.add(resume(new int[] { 1, 2, 0, 3, 4, 5, 6, 7, 8 }, 125));
		Intent intent = new Intent(app(), Game.class);
		intent.putExtra("resume", true);
		intent.putExtra("resumeIndex", 0);
		Game game = play(intent);
		assertTrue(Arrays.equals(new int[] { 1, 2, 0, 3, 4, 5, 6, 7, 8 }, tiles(game)));
		// Resuming takes the saved entry out of the list.
		assertTrue(Helper.RESUME_GAME_LIST.isEmpty());

		// One swap brings tile 0 home but leaves 1 and 2 swapped: not solved.
		swap(game, 0, 2);
		assertTrue(Arrays.equals(new int[] { 0, 2, 1, 3, 4, 5, 6, 7, 8 }, tiles(game)));
		// Tile 0 is home, but [0,2,1,...] is not counted as solved; swapping cells 1 and 2 then
		// completes it.
		assertEquals(0, prefs().getInt("noofGamePlayed", 0));
		swap(game, 1, 2);
		assertEquals(1, prefs().getInt("noofGamePlayed", 0));
		// The saved 2:05 went on counting.
		assertTrue(prefs().getInt("leaderboard_3x3", 0) >= 126000);
	}

	@Test
	public void leavingKeepsTheGameForResumeUpToTen() {
		// Ten saved games fill the list. Each needs only a one-cell grid, since none of them is
		// played.
		for (int i = 0; i < 10; i++) {
			Helper.RESUME_GAME_LIST.add(resume(new int[] { 0 }, 1));
		}
		ResumeData oldest = Helper.RESUME_GAME_LIST.get(0);
		Game game = play(gameIntent(Game.class, 3));
		waitFor(() -> !"00:00".equals(clock(game)));
		int[] tiles = tiles(game);
		// With the list full, Back drops the oldest entry and appends this game at the end, so the
		// list stays at ten.
		game.onBackPressed();

		assertEquals(10, Helper.RESUME_GAME_LIST.size());
		assertFalse(Helper.RESUME_GAME_LIST.contains(oldest));
		ResumeData saved = Helper.RESUME_GAME_LIST.get(9);
		assertEquals("Swap Puzzle", saved.getPuzzleType());
		assertEquals(3, saved.getPieces());
		assertEquals(TestSupport.IMAGE, saved.getFileThumb());
		assertTrue(saved.getTimeInSec() >= 1);
		// The saved grid maps each cell index to its tile index, in the same order tiles() read
		// before leaving.
		for (int i = 0; i < 9; i++) {
			assertEquals(tiles[i], saved.getGridBlock().get(i));
		}
		assertTrue(prefs().getBoolean("resume", false));
	}

	@Test
	public void pausePanelResumesOrLeavesAndADeviceImageIsNotKept() throws Exception {
		// A 480x480 JPEG written to a temporary file is opened by absolute path with type true.
		// These are the extras of the device-image case this test covers.
		java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 480,
				android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80,
				new java.io.FileOutputStream(photo));
		Intent intent = new Intent(app(), Game.class);
		intent.putExtra("filepath", photo.getAbsolutePath());
		intent.putExtra("type", true);
		intent.putExtra("grid", 3);
		Game game = play(intent);
		waitFor(() -> !"00:00".equals(clock(game)));

		View panel = game.findViewById(R.id.ll_Game_Paused_GamePlay);
		// The scene's paused button shows the panel, and the panel's Play hides it again.
		tap(game, button(game.getEngine().getScene(), "paused"));
		assertEquals(View.VISIBLE, panel.getVisibility());
		press(game.findViewById(R.id.ll_Play_GamePlay));
		assertEquals(View.GONE, panel.getVisibility());

		tap(game, button(game.getEngine().getScene(), "paused"));
		// Leaving through Gallery opens PuzzleGallaryScreen and finishes the game without adding
		// it to the resume list.
		press(game.findViewById(R.id.ll_Gallery_GamePlay));
		assertEquals(PuzzleGallaryScreen.class.getName(),
				nextStarted(game).getComponent().getClassName());
		assertTrue(game.isFinishing());
		assertTrue(Helper.RESUME_GAME_LIST.isEmpty());
	}

	@Test
	public void aMissingPhotoToastsAndNoImageReturnsToTheGallery() {
		TestSupport.missingPhotoToasts(Game.class, app().getString(R.string.problem_loading));
		// With no extras at all, the game is expected to finish itself and open the gallery.
		Game game = TestSupport.start(Game.class, new Intent(app(), Game.class));
		waitFor(game::isFinishing);
		assertEquals(PuzzleGallaryScreen.class.getName(), nextStarted(game).getComponent().getClassName());
	}

	@Test
	public void theClockGoesOnAfterAPauseWithoutAStop() {
		TestSupport.pauseAndResumeKeepsTheClock(play(gameIntent(Game.class, 3)));
	}

	/**
	 * Builds a saved swap game from a row-major tile list, where key i is the cell and its value
	 * is the tile there. The image is the test asset, and no puzzle type is set.
	 */
	private static ResumeData resume(int[] tiles, int seconds) {
		SparseIntArray grid = new SparseIntArray();
		for (int i = 0; i < tiles.length; i++) {
			grid.put(i, tiles[i]);
		}
		ResumeData data = new ResumeData();
		data.setFilePath(TestSupport.IMAGE);
		data.setFileThumb(TestSupport.IMAGE);
		data.setFileName("red_circle.jpg");
		data.setPieces(3);
		data.setTimeInSec(seconds);
		data.setGridBlock(grid);
		return data;
	}
}
