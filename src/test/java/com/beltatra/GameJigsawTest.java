package com.beltatra;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.beltatra.TestSupport.app;
import static com.beltatra.TestSupport.button;
import static com.beltatra.TestSupport.centre;
import static com.beltatra.TestSupport.gameIntent;
import static com.beltatra.TestSupport.prefs;
import static com.beltatra.TestSupport.tapScene;
import static com.beltatra.TestSupport.touchScene;
import static com.beltatra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.beltatra.db.DBGameMultiUser;
import com.beltatra.game.MyJigsawBlock;
import com.beltatra.game.ResumeData;
import com.beltatra.helper.Helper;
import com.google.android.gms.ads.AdView;
import com.jigsaw.catspuzzle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jigsaw: the image cut into tabbed pieces scattered over the level, joined by dragging each
 * beside its neighbours; zoom, pan, the banner, and keeping the game for resume.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJigsawTest {

	@Before
	public void clearResumeList() {
		Helper.RESUME_GAME_LIST.clear();
	}

	private static GameJigsaw play(Intent intent) {
		final GameJigsaw game = TestSupport.start(GameJigsaw.class, intent);
		waitFor(() -> pieces(game).size() == 9);
		waitFor(() -> !"00:00".equals(TestSupport.clock(game)));
		return game;
	}

	/** The pieces in the order they were made touchable: a touch takes the last one under it. */
	private static List<MyJigsawBlock> pieces(GameJigsaw game) {
		List<MyJigsawBlock> pieces = new ArrayList<MyJigsawBlock>();
		for (Scene.ITouchArea area : game.getEngine().getScene().getTouchAreas()) {
			pieces.add((MyJigsawBlock) area);
		}
		return pieces;
	}

	/** Where a piece lies in the solved picture whose top-left piece is at (x, y). */
	private static float[] home(MyJigsawBlock piece, float x, float y) {
		float pitch = piece.getWidth() - 1.25f * piece.getWidth() / 3; // width - 1.25 tab margins
		Point rowCol = piece.getPositionRowCol();
		return new float[] { x + rowCol.y * pitch, y + rowCol.x * pitch };
	}

	/** Presses a piece's middle, moves it so it lies at place, and lets go. */
	private static void drag(GameJigsaw game, MyJigsawBlock piece, float[] place) {
		float[] from = centre(piece);
		float x = place[0] + piece.getWidth() / 2, y = place[1] + piece.getHeight() / 2;
		touchScene(game, ACTION_DOWN, from[0], from[1]);
		touchScene(game, ACTION_MOVE, x, y);
		touchScene(game, ACTION_UP, x, y);
	}

	@Test
	public void piecesDraggedBesideTheirNeighboursJoinIntoTheSolvedPicture() {
		DBGameMultiUser db = new DBGameMultiUser(app()).open();
		db.insertImages(new ArrayList<String>(Arrays.asList("red_circle.jpg")));
		db.close();
		GameJigsaw game = play(gameIntent(GameJigsaw.class, 3));
		ViewGroup main = game.findViewById(R.id.mainLayout);
		assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof AdView);

		// A third of the 480 px image (159 px once snapped to the margin ratio) with a 53 px tab
		// margin all round, scattered over the level and not laid out as the picture.
		List<MyJigsawBlock> pieces = pieces(game);
		float[] origin = home(pieces.get(0), 0, 0);
		float left = Float.MAX_VALUE, top = Float.MAX_VALUE;
		int inPlace = 0;
		for (MyJigsawBlock piece : pieces) {
			assertEquals(265, piece.getTextureRegion().getWidth());
			assertEquals(265, piece.getTextureRegion().getHeight());
			assertTrue(piece.getX() >= 0 && piece.getX() + piece.getWidth() <= Helper.LEVEL_WIDTH);
			assertTrue(piece.getY() >= 0 && piece.getY() + piece.getHeight() <= Helper.LEVEL_HEIGHT);
			left = Math.min(left, piece.getX());
			top = Math.min(top, piece.getY());
			float[] home = home(piece, pieces.get(0).getX() - origin[0], pieces.get(0).getY() - origin[1]);
			inPlace += Math.abs(home[0] - piece.getX()) + Math.abs(home[1] - piece.getY()) < 10 ? 1 : 0;
		}
		assertTrue(inPlace < 9);

		// The seek bar zooms; at 0.1 the whole level is in view.
		SeekBar zoom = game.findViewById(R.id.sb_ZoomCamera);
		assertTrue(zoom.isShown());
		Camera camera = game.getEngine().getCamera();
		zoom.setProgress(9);
		assertEquals(1f, camera.getZoomFactor(), 1e-6f);
		zoom.setProgress(0);
		assertEquals(0.1f, camera.getZoomFactor(), 1e-6f);

		// A drag rightwards on the empty space above the pieces pans the camera leftwards.
		float centreX = camera.getCenterX(), centreY = camera.getCenterY();
		touchScene(game, ACTION_DOWN, centreX, top - 100);
		touchScene(game, ACTION_MOVE, centreX + 500, top - 100);
		touchScene(game, ACTION_UP, centreX + 500, top - 100);
		assertTrue(camera.getCenterX() < centreX);
		assertEquals(centreY, camera.getCenterY(), 1e-3f);

		// Lay the picture out left of the scatter, taking the topmost loose piece each time.
		float x = left - 1000;
		for (int i = 8; i > 0; i--) {
			drag(game, pieces.get(i), home(pieces.get(i), x, top));
		}
		// Those eight have joined: a piece dragged moves them all along, and not the loose one.
		float[][] before = new float[9][];
		for (int i = 0; i < 9; i++) {
			before[i] = new float[] { pieces.get(i).getX(), pieces.get(i).getY() };
		}
		float[] grip = centre(pieces.get(8));
		touchScene(game, ACTION_DOWN, grip[0], grip[1]);
		touchScene(game, ACTION_MOVE, grip[0], grip[1] + 200);
		touchScene(game, ACTION_MOVE, grip[0], grip[1] + 400);
		for (int i = 1; i < 9; i++) {
			assertEquals(before[i][0], pieces.get(i).getX(), 0.5f);
			assertEquals(before[i][1] + 400, pieces.get(i).getY(), 0.5f);
		}
		assertEquals(before[0][1], pieces.get(0).getY(), 0);
		touchScene(game, ACTION_UP, grip[0], grip[1] + 400);
		assertEquals(0, prefs().getInt("noofGamePlayed", 0));

		// The last piece completes the picture: solved as in the swap game.
		drag(game, pieces.get(0), home(pieces.get(0), x, top + 400));
		assertEquals(1, prefs().getInt("noofGamePlayed", 0));
		assertTrue(prefs().getInt("leaderboard_3x3", 0) >= 1000);

		// The HUD (camera coordinates) takes the tap on its back button; the star is stored.
		float[] back = centre(button(camera.getHUD(), "gameBack"));
		tapScene(game, camera.getCenterX() + (back[0] - camera.getWidth() / 2) / camera.getZoomFactor(),
				camera.getCenterY() + (back[1] - camera.getHeight() / 2) / camera.getZoomFactor());
		db.open();
		assertTrue(db.getAllRateFromImageName("red_circle.jpg").get(3));
		db.close();
	}

	@Test
	public void backKeepsTheGameAndResumingPutsThePiecesBack() {
		GameJigsaw game = play(gameIntent(GameJigsaw.class, 3));
		List<MyJigsawBlock> pieces = pieces(game);
		game.onBackPressed();

		assertEquals(1, Helper.RESUME_GAME_LIST.size());
		ResumeData saved = Helper.RESUME_GAME_LIST.get(0);
		assertEquals("Jigsaw Puzzle", saved.getPuzzleType());
		assertEquals(3, saved.getPieces());
		assertTrue(saved.getTimeInSec() >= 1);

		Intent intent = new Intent(app(), GameJigsaw.class);
		intent.putExtra("resume", true);
		intent.putExtra("resumeIndex", 0);
		List<MyJigsawBlock> resumed = pieces(play(intent));
		assertTrue(Helper.RESUME_GAME_LIST.isEmpty());
		for (MyJigsawBlock piece : pieces) {
			MyJigsawBlock again = resumed.stream()
					.filter(p -> p.getPositionRowCol().equals(piece.getPositionRowCol())).findFirst().get();
			assertEquals(piece.getX(), again.getX(), 0);
			assertEquals(piece.getY(), again.getY(), 0);
		}
	}

	@Test
	public void aMissingPhotoToastsTheProblemAndTheClockGoesOnAfterAPause() {
		TestSupport.missingPhotoToasts(GameJigsaw.class, app().getString(R.string.problem_loading));
		TestSupport.pauseAndResumeKeepsTheClock(play(gameIntent(GameJigsaw.class, 3)));
	}
}
