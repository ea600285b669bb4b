/*
 * Robolectric tests of the saved-games list, built from three ResumeData entries placed in
 * Helper's static resume list before each test. Each row is read from a freshly started
 * ResumeActivity, and a click on a row is checked through the intent it starts. The gallery test
 * shows that the resume button opens this list once the resume flag is set and the list is not
 * empty.
 */
package com.beltatra;

import static com.beltatra.TestSupport.IMAGE;
import static com.beltatra.TestSupport.app;
import static com.beltatra.TestSupport.nextStarted;
import static com.beltatra.TestSupport.prefs;
import static com.beltatra.TestSupport.press;
import static com.beltatra.TestSupport.shownBitmap;
import static com.beltatra.TestSupport.start;
import static com.beltatra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatra.game.ResumeData;
import com.beltatra.helper.Helper;
import com.jigsaw.catspuzzle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved games: a row shows name, pieces and time and reopens its game; the gallery lists them. */
@RunWith(RobolectricTestRunner.class)
public class ResumeActivityTest {

	@Before
	public void saveGames() {
		// The list is static, so it is cleared first and rows 0 to 2 are exactly these three
		// games.
		Helper.RESUME_GAME_LIST.clear();
		Helper.RESUME_GAME_LIST.add(saved("red circle", "Slide Puzzle"));
		Helper.RESUME_GAME_LIST.add(saved("red circle 2", "Jigsaw Puzzle"));
		// A null puzzle type stands for the plain game in the mapping below.
		Helper.RESUME_GAME_LIST.add(saved("red circle 3", null));
	}

	private static ResumeData saved(String name, String type) {
		ResumeData data = new ResumeData();
		data.setFilePath(IMAGE);
		data.setFileThumb(IMAGE);
		data.setFileName(name);
		data.setPieces(4);
		// 125 seconds shows as "02:05 sec": 2 minutes and 5 seconds.
		data.setTimeInSec(125);
		data.setPuzzleType(type);
		return data;
	}

	/**
	 * Starts a new screen on each call, so each row's click goes to its own activity. getChildAt
	 * only sees rows that have been laid out.
	 */
	private static View row(int index) {
		ResumeActivity list = start(ResumeActivity.class, new Intent(app(), ResumeActivity.class));
		return ((ListView) list.findViewById(R.id.lv_ListViewResumeGames)).getChildAt(index);
	}

	@Test
	public void rowsShowTheGameAndReopenIt() {
		View first = row(0);
		assertEquals("red circle", text(first, R.id.txt_Name_ResumeInfalter));
		// 4 is stored as pieces and the row shows 4 x 4 = 16.
		assertEquals("16 Pieces", text(first, R.id.txt_NoOfPices_ResumeInflater));
		assertEquals("02:05 sec", text(first, R.id.txt_Time_ResumeInflater));
		ImageView thumb = (ImageView) first.findViewById(R.id.ivResumeImages_ResumeInflater);
		// The thumbnail loads off the main thread, so the test waits until the view holds a
		// bitmap.
		waitFor(() -> shownBitmap(thumb) != null);

		Class<?>[] games = { GameSlide.class, GameJigsaw.class, Game.class };
		for (int i = 0; i < games.length; i++) {
			View row = row(i);
			row.findViewById(R.id.ll_Main_ResumeInflater).performClick();
			// The row's context is the activity that starts the game.
			Intent game = nextStarted((ResumeActivity) row.getContext());
			assertEquals(games[i].getName(), game.getComponent().getClassName());
			assertTrue(game.getBooleanExtra("resume", false));
			// resumeIndex is the row's position in the list.
			assertEquals(i, game.getIntExtra("resumeIndex", -1));
		}
	}

	@Test
	public void galleryResumeOpensTheList() {
		prefs().edit().putBoolean("resume", true).commit();
		PuzzleGallaryScreen gallery = start(PuzzleGallaryScreen.class,
				new Intent(app(), PuzzleGallaryScreen.class));
		press(gallery.findViewById(R.id.ll_resume));
		assertEquals(ResumeActivity.class.getName(), nextStarted(gallery).getComponent().getClassName());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
