package com.beltatra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Joining dropped jigsaw pieces on a 2 x 2 board. Pieces 300 wide with a 100 tab margin snap at
 * a pitch of 300 - 1.25 * 100 = 175; a piece joins a neighbour lying within 70 across and 90 to
 * 230 along from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJigsawBlockTest {

	private static final int W = 300, OFFSET = 100, P = 175;

	private final ArrayList<MyJigsawBlock> board = new ArrayList<MyJigsawBlock>();
	private final MyJigsawBlock a = piece(0, 0), b = piece(0, 1), c = piece(1, 0), d = piece(1, 1);

	private MyJigsawBlock piece(int row, int col) {
		MyJigsawBlock piece = new MyJigsawBlock(1000 * (board.size() + 1), 1000, W, W,
				new TextureRegion(null, 0, 0, W, W), null);
		piece.setPositionRowCol(new Point(row, col));
		board.add(piece);
		return piece;
	}

	private boolean drop(MyJigsawBlock piece, float x, float y) {
		piece.setPosition(x, y);
		return piece.setAfterTouchUp(board, OFFSET, OFFSET, board.size(), 0, 0);
	}

	@Test
	public void aPieceJoinsOnlyItsTrueNeighbourLyingInTheWindow() {
		a.setPosition(0, 0);
		// Beside a but not a's neighbour there: d (row 1) on a's right, b (a's right) on a's left;
		// c (under a) under it but too far down.
		assertFalse(drop(d, P, 0));
		assertFalse(drop(b, -P, 0));
		assertFalse(drop(c, 0, W - 60));
		for (MyJigsawBlock piece : Arrays.asList(b, c, d)) {
			assertEquals(Arrays.asList(piece), piece.getMyMoveJigsawBlocks());
		}
		assertEquals(0, a.getX(), 0);

		// Under a, a little off the pitch, it joins and a snaps to it.
		assertFalse(drop(c, 20, P + 40));
		assertTrue(c.getMyMoveJigsawBlocks().contains(a));
		assertEquals(20, a.getX(), 0);
		assertEquals(40, a.getY(), 0);
	}

	@Test
	public void aDroppedGroupJoinsPiecesBesideAnyMemberUntilItHoldsTheBoard() {
		a.setPosition(0, 0);
		assertFalse(drop(c, 0, P));
		// a (row 0) is dropped with c (row 1), and d lies right of c: d joins through c.
		d.setPosition(P + 10, P - 10);
		assertFalse(drop(a, 0, 0));
		assertTrue(a.getMyMoveJigsawBlocks().containsAll(Arrays.asList(c, d)));
		// c (column 0) is dropped with d (column 1), and b lies above d (too low to be beside a):
		// b joins through d and the group holds the whole board.
		b.setPosition(P, 75);
		assertTrue(drop(c, 0, P));
	}
}
