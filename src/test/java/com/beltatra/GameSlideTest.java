package com.beltatra;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.beltatra.TestSupport.app;
import static com.beltatra.TestSupport.button;
import static com.beltatra.TestSupport.centre;
import static com.beltatra.TestSupport.children;
import static com.beltatra.TestSupport.gameIntent;
import static com.beltatra.TestSupport.prefs;
import static com.beltatra.TestSupport.touchScene;
import static com.beltatra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;

import com.beltatra.db.DBGameMultiUser;
import com.beltatra.game.MySlideBlock;
import com.beltatra.game.ResumeData;
import com.beltatra.helper.Helper;
import com.jigsaw.catspuzzle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The slide puzzle: a tile dragged into the neighbouring blank moves there, any other drop goes back. */
@RunWith(RobolectricTestRunner.class)
public class GameSlideTest {

	@Before
	public void clearResumeList() {
		Helper.RESUME_GAME_LIST.clear();
	}

	private static GameSlide play(Intent intent) {
		GameSlide game = TestSupport.start(GameSlide.class, intent);
		waitFor(() -> blocks(game).size() == 9);
		return game;
	}

	/** The board's blocks, in row-major cell order as first laid out. */
	private static List<MySlideBlock> blocks(GameSlide game) {
		return children(game.getEngine().getScene(), MySlideBlock.class);
	}

	private static MySlideBlock tile(GameSlide game, int index) {
		for (MySlideBlock block : blocks(game)) {
			if (block.getCurrentTileIndex() == index) {
				return block;
			}
		}
		throw new AssertionError("no tile " + index);
	}

	private static Intent resumeIntent() {
		return new Intent(app(), GameSlide.class).putExtra("resume", true).putExtra("resumeIndex", 0);
	}

	/** Presses a block's centre, moves to the scene point and lifts there. */
	private static void drag(GameSlide game, MySlideBlock block, float x, float y) {
		float[] from = centre(block);
		touchScene(game, ACTION_DOWN, from[0], from[1]);
		touchScene(game, ACTION_MOVE, x, y);
		touchScene(game, ACTION_UP, x, y);
	}

	private static void dragOnto(GameSlide game, MySlideBlock block, MySlideBlock target) {
		float[] to = centre(target);
		drag(game, block, to[0] + 9, to[1] - 7);
	}

	private static Point at(MySlideBlock block) {
		return new Point((int) block.getX(), (int) block.getY());
	}

	@Test
	public void slidingTilesHomeSolvesStoresTheStarAndBestTimeThenShares() {
		DBGameMultiUser db = new DBGameMultiUser(app()).open();
		db.insertImages(new ArrayList<String>(Arrays.asList("red_circle.jpg")));
		db.close();
		// A saved game whose bottom row is [blank, 6, 7]; the board geometry is the game's own
		// for a 480x800 camera: 153 px blocks from (10, 150).
		prefs().edit().putBoolean("CameraSizeSet", true).putInt("CAMERA_WIDTH", 480)
				.putInt("CAMERA_HEIGHT", 800).commit();
		int[] tiles = { 0, 1, 2, 3, 4, 5, 8, 6, 7 };
		ResumeData data = new ResumeData();
		data.setPuzzleType("Slide Puzzle");
		data.setFilePath(TestSupport.IMAGE);
		data.setFileThumb(TestSupport.IMAGE);
		data.setFileName("red_circle.jpg");
		data.setPieces(3);
		data.setTimeInSec(125);
		data.setGridBlockTiled(new HashMap<Point, Integer>());
		data.setBlockPos(new HashMap<Point, Point>());
		data.setBlockRowCol(new HashMap<Point, Point>());
		for (int i = 0; i < 9; i++) {
			Point cell = new Point(i / 3, i % 3);
			data.getGridBlockTiled().put(cell, tiles[i]);
			data.getBlockPos().put(cell, new Point(10 + 153 * cell.y, 150 + 153 * cell.x));
			data.getBlockRowCol().put(cell, new Point(tiles[i] / 3, tiles[i] % 3));
		}
		Helper.RESUME_GAME_LIST.add(data);
		GameSlide game = play(resumeIntent());

		dragOnto(game, tile(game, 6), tile(game, 8));
		assertEquals(0, prefs().getInt("noofGamePlayed", 0));
		dragOnto(game, tile(game, 7), tile(game, 8));
		assertEquals(1, prefs().getInt("noofGamePlayed", 0));
		int best = prefs().getInt("leaderboard_3x3", 0);
		assertTrue("" + best, best >= 125000 && best < 185000 && best % 1000 == 0);
		String shown = String.format("%02d:%02d s", best / 60000, best / 1000 % 60);
		boolean timeShown = false;
		for (Entity entity : children(game.getEngine().getScene(), Entity.class)) {
			for (Text text : children(entity, Text.class)) {
				timeShown |= shown.equals(text.getText());
			}
		}
		assertTrue(shown, timeShown);

		// Tapping after the solve opens the share screen and stores the image's star for 3x3.
		Scene scene = game.getEngine().getScene();
		TestSupport.tap(game, button(scene, "gameBack"));
		button(scene.getChildScene(), "fb");
		db.open();
		assertTrue(db.getAllRateFromImageName("red_circle.jpg").get(3));
		db.close();
	}

	@Test
	public void onlyADropOntoTheNeighbouringBlankMovesTheTile() {
		GameSlide game = play(gameIntent(GameSlide.class, 3));
		List<MySlideBlock> cells = blocks(game);
		MySlideBlock blank = tile(game, 8);
		int b = cells.indexOf(blank), br = b / 3, bc = b % 3, nc = bc == 0 ? 1 : bc - 1;

		// Onto the blank: the tile snaps to the blank's cell and the blank takes its old one.
		MySlideBlock moved = cells.get(br * 3 + nc);
		Point from = at(moved), to = at(blank);
		dragOnto(game, moved, blank);
		assertEquals(to, at(moved));
		assertEquals(from, at(blank));

		// The blank is now at (br, nc); the row r below or above it is untouched.
		int r = br == 2 ? 1 : br + 1;
		MySlideBlock diagonal = cells.get(r * 3 + (nc == 0 ? 1 : nc - 1));
		from = at(diagonal);
		dragOnto(game, diagonal, blank);
		assertEquals(from, at(diagonal));

		MySlideBlock edge = cells.get(r * 3);
		from = at(edge);
		drag(game, edge, centre(edge)[0] - edge.getWidth(), centre(edge)[1]);
		assertEquals(from, at(edge));

		dragOnto(game, edge, cells.get(r * 3 + 1));
		assertEquals(from, at(edge));
		assertEquals(to, at(moved));
	}

	@Test
	public void everyNewBoardCanBeSolved() {
		// Slides keep the parity of the tiles' permutation equal to that of the blank's distance
		// from its home cell, so only boards that meet this rule can be solved.
		for (int board = 0; board < 16; board++) {
			GameSlide game = play(gameIntent(GameSlide.class, 3));
			List<MySlideBlock> cells = blocks(game);
			int inversions = 0;
			for (int i = 0; i < 9; i++) {
				for (int j = i + 1; j < 9; j++) {
					if (cells.get(i).getCurrentTileIndex() > cells.get(j).getCurrentTileIndex()) {
						inversions++;
					}
				}
			}
			int blank = cells.indexOf(tile(game, 8));
			assertEquals(0, (inversions + 2 - blank / 3 + 2 - blank % 3) % 2);
		}
	}

	@Test
	public void leavingKeepsTheSlideGameOnceAndResumingRebuildsIt() {
		GameSlide game = play(gameIntent(GameSlide.class, 3));
		waitFor(() -> !"00:00".equals(TestSupport.clock(game)));
		List<MySlideBlock> cells = blocks(game);
		int b = cells.indexOf(tile(game, 8));
		int moved = cells.get(b % 3 == 0 ? b + 1 : b - 1).getCurrentTileIndex();
		dragOnto(game, tile(game, moved), tile(game, 8));
		HashMap<Integer, Point> layout = new HashMap<Integer, Point>();
		for (MySlideBlock block : blocks(game)) {
			layout.put(block.getCurrentTileIndex(), at(block));
		}

		TestSupport.tap(game, button(game.getEngine().getScene(), "paused"));
		TestSupport.press(game.findViewById(R.id.ll_Gallery_GamePlay));
		assertEquals(PuzzleGallaryScreen.class.getName(),
				TestSupport.nextStarted(game).getComponent().getClassName());
		assertEquals(1, Helper.RESUME_GAME_LIST.size());
		ResumeData saved = Helper.RESUME_GAME_LIST.get(0);
		assertEquals("Slide Puzzle", saved.getPuzzleType());
		assertEquals(3, saved.getPieces());
		assertTrue(saved.getTimeInSec() >= 1);

		GameSlide resumed = play(resumeIntent());
		assertTrue(Helper.RESUME_GAME_LIST.isEmpty());
		for (MySlideBlock block : blocks(resumed)) {
			assertEquals(layout.get(block.getCurrentTileIndex()), at(block));
		}
		// The rebuilt board plays on: the moved tile slides back into the blank.
		dragOnto(resumed, tile(resumed, moved), tile(resumed, 8));
		assertEquals(layout.get(8), at(tile(resumed, moved)));
		// Leaving by Back keeps it again, with the time it was resumed at or later.
		resumed.onBackPressed();
		assertEquals(1, Helper.RESUME_GAME_LIST.size());
		assertTrue(Helper.RESUME_GAME_LIST.get(0).getTimeInSec() >= saved.getTimeInSec());
	}

	@Test
	public void aMissingPhotoToastsTheProblemAndTheClockGoesOnAfterAPause() {
		TestSupport.missingPhotoToasts(GameSlide.class, "Problem in loading Images ... Please try again ...!");
		TestSupport.pauseAndResumeKeepsTheClock(play(gameIntent(GameSlide.class, 3)));
	}
}
