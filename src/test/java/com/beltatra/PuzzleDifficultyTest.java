/*
 * Tests PuzzleDifficulty started with the extras the gallery sends: the test image as file path
 * and thumbnail, plus its file name. startFromGallery builds that intent, starts the screen and
 * lets queued work run, and opened reads which activity the screen launched next. The tests check
 * the grid seek bar's label, and what Play and the type buttons launch and carry. They also check
 * that the picked type is kept in shared preferences for the next visit, that Back and the back
 * button both reach the gallery, and that the settings panel toggles the music and sound
 * preferences and the music service.
 */
package com.beltatra;

import static com.beltatra.TestSupport.IMAGE;
import static com.beltatra.TestSupport.idle;
import static com.beltatra.TestSupport.nextStarted;
import static com.beltatra.TestSupport.prefs;
import static com.beltatra.TestSupport.press;
import static com.beltatra.TestSupport.shownBitmap;
import static com.beltatra.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltatra.service.SoundService;
import com.jigsaw.catspuzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PuzzleDifficulty as the gallery opens it: preview, grid, type, Play, Back and settings. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleDifficultyTest {

	private static PuzzleDifficulty startFromGallery() {
		Intent intent = new Intent(TestSupport.app(), PuzzleDifficulty.class);
		intent.putExtra("filepath", IMAGE);
		intent.putExtra("filename", "red_circle.jpg");
		intent.putExtra("fileThumbnail", IMAGE);
		PuzzleDifficulty screen = start(PuzzleDifficulty.class, intent);
		// Queued work runs before returning, so the preview bitmap is in place when a test checks
		// it.
		idle();
		return screen;
	}

	private static String opened(PuzzleDifficulty screen) {
		return nextStarted(screen).getComponent().getClassName();
	}

	@Test
	public void previewGridAndPlayOpenTheGameWithImageAndGrid() {
		PuzzleDifficulty screen = startFromGallery();
		assertNotNull(shownBitmap((ImageView) screen.findViewById(R.id.iv_sampleImage)));

		SeekBar grid = (SeekBar) screen.findViewById(R.id.sb_ChangeGrid);
		TextView value = (TextView) screen.findViewById(R.id.txt_Grid_Value);
		// Progress 2 reads "5 x 5", so progress p is expected to mean a grid of p + 3. At the
		// maximum the label reads "10 x 10".
		grid.setProgress(2);
		assertEquals("5 x 5", value.getText().toString());
		grid.setProgress(grid.getMax());
		assertEquals("10 x 10", value.getText().toString());

		// With no type picked, Play opens the swap Game. It passes the three image extras
		// unchanged, the last grid chosen (10) and type false.
		press(screen.findViewById(R.id.btn_Play_Puzzle_Difficulty));
		Intent game = nextStarted(screen);
		assertEquals(Game.class.getName(), game.getComponent().getClassName());
		assertEquals(IMAGE, game.getStringExtra("filepath"));
		assertEquals("red_circle.jpg", game.getStringExtra("filename"));
		assertEquals(IMAGE, game.getStringExtra("fileThumbnail"));
		assertEquals(10, game.getIntExtra("grid", 0));
		assertFalse(game.getBooleanExtra("type", true));
	}

	@Test
	public void pickedTypeIsKeptAndOpensItsGame() {
		PuzzleDifficulty screen = startFromGallery();
		// A type button both stores its name under selectedPuzzle and opens that game at once. The
		// grid is the default 3, because the seek bar was never moved.
		press(screen.findViewById(R.id.ll_Jigsaw_Puzzle));
		assertEquals("Jigsaw Puzzle", prefs().getString("selectedPuzzle", null));
		Intent game = nextStarted(screen);
		assertEquals(GameJigsaw.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("grid", 0));

		// The next visit plays the kept type.
		PuzzleDifficulty again = startFromGallery();
		press(again.findViewById(R.id.btn_Play_Puzzle_Difficulty));
		assertEquals(GameJigsaw.class.getName(), opened(again));
	}

	@Test
	public void backAndBackButtonReturnToTheGallery() {
		PuzzleDifficulty screen = startFromGallery();
		screen.onBackPressed();
		assertEquals(PuzzleGallaryScreen.class.getName(), opened(screen));
		screen = startFromGallery();
		press(screen.findViewById(R.id.ll_Back_Puzzle_Difficulty));
		assertEquals(PuzzleGallaryScreen.class.getName(), opened(screen));
	}

	@Test
	public void settingsPanelTurnsMusicAndSoundOffAndOn() {
		PuzzleDifficulty screen = startFromGallery();
		press(screen.findViewById(R.id.ll_Setting_Puzzle_Difficulty));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_SettingShow_PuzzleDiff).getVisibility());

		View music = screen.findViewById(R.id.iv_Music_Settings_PuzzleDifficulty);
		// Services started while the screen opened are cleared, so the next started service seen
		// is the one the second music click starts.
		shadowOf(screen).clearStartedServices();
		// Each click flips the music preference and stops or starts SoundService to match.
		music.performClick();
		assertFalse(prefs().getBoolean("music", true));
		assertEquals(SoundService.class.getName(),
				shadowOf(screen).getNextStoppedService().getComponent().getClassName());
		music.performClick();
		assertTrue(prefs().getBoolean("music", false));
		assertEquals(SoundService.class.getName(),
				shadowOf(screen).getNextStartedService().getComponent().getClassName());

		View sound = screen.findViewById(R.id.iv_Sound_Settings_PuzzleDifficulty);
		// Sound toggles only its preference; no service is checked for it.
		sound.performClick();
		assertFalse(prefs().getBoolean("sound", true));
		sound.performClick();
		assertTrue(prefs().getBoolean("sound", false));
	}
}
