package com.beltatra.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The masks GameJigsaw.loadJigsaw cuts a board with. Robolectric's default graphics do not draw
 * into bitmaps, so the sides are read with isRight/isBottom: a half turn brings the left and top
 * sides there.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskTest {

	private static final float SCALE = 0.33333334f; // scaleConstantsBig, grids under 6

	@Test
	public void everySharedSideIsATabAgainstANonTabAndTheRimHasNoTabs() {
		for (int n = 3; n <= 4; n++) {
			// A 480 x 360 image, snapped as loadJigsaw does: offset = side * scale, side = offset / scale.
			int offX = (int) (480 / n * SCALE), offY = (int) (360 / n * SCALE);
			int w = (int) (offX / SCALE), h = (int) (offY / SCALE);
			for (long seed = 0; seed < 32; seed++) {
				Mask[] board = board(n, w, h, new Random(seed));
				boolean[][] tab = new boolean[n * n][]; // top, right, bottom, left
				for (int i = 0; i < n * n; i++) {
					Bitmap bitmap = board[i].getMask();
					assertEquals(w + 2 * offX, bitmap.getWidth());
					assertEquals(h + 2 * offY, bitmap.getHeight());
					boolean right = board[i].isRight(), bottom = board[i].isBottom();
					board[i].rotate(2);
					tab[i] = new boolean[] { board[i].isBottom(), right, bottom, board[i].isRight() };
				}
				for (int i = 0; i < n * n; i++) {
					int r = i / n, c = i % n;
					String at = n + "x" + n + " seed " + seed + " piece " + r + "," + c;
					if (c < n - 1) {
						assertNotEquals(at, tab[i][1], tab[i + 1][3]);
					} else {
						assertFalse(at, tab[i][1]);
					}
					if (r < n - 1) {
						assertNotEquals(at, tab[i][2], tab[i + n][0]);
					} else {
						assertFalse(at, tab[i][2]);
					}
					assertFalse(at, c == 0 && tab[i][3] || r == 0 && tab[i][0]);
				}
			}
		}
	}

	/** loadJigsaw's mask loop for an n x n board, with its random choices from rb. */
	private static Mask[] board(int n, int w, int h, Random rb) {
		Mask[] m = new Mask[n * n];
		int which = rb.nextInt(4);
		m[0] = new Mask(null, which >= 2, which % 2 == 1, h, w, true);
		m[0].rotate(1);
		int corners = 0;
		for (int i = 1; i < m.length; i++) {
			if (i == n - 1 || i == n * n - n || i == n * n - 1) {
				corners++;
				if (corners == 1) {
					m[i] = new Mask(null, rb.nextBoolean(), !m[i - 1].isRight(), w, h, true);
					m[i].rotate(2);
				} else if (corners == 2) {
					m[i] = new Mask(null, !m[i - n].isBottom(), rb.nextBoolean(), w, h, true);
				} else {
					m[i] = new Mask(null, !m[i - 1].isRight(), !m[i - n].isBottom(), h, w, true);
					m[i].rotate(3);
				}
			} else if (corners < 1) {
				m[i] = new Mask(null, rb.nextBoolean(), rb.nextBoolean(), !m[i - 1].isRight(), h, w, true);
				m[i].rotate(1);
			} else if (corners == 2) {
				m[i] = new Mask(null, !m[i - 1].isRight(), !m[i - n].isBottom(), rb.nextBoolean(), h, w, true);
				m[i].rotate(3);
			} else if (i % n == 0) { // loadJigsaw's left_edge turn
				m[i] = new Mask(null, !m[i - n].isBottom(), rb.nextBoolean(), rb.nextBoolean(), w, h, true);
			} else if (i % n == n - 1) {
				m[i] = new Mask(null, rb.nextBoolean(), !m[i - 1].isRight(), !m[i - n].isBottom(), w, h, true);
				m[i].rotate(2);
			} else {
				m[i] = new Mask(null, !m[i - n].isBottom(), rb.nextBoolean(), rb.nextBoolean(), !m[i - 1].isRight(), w, h, true);
			}
		}
		return m;
	}
}
