/*
 * A jigsaw piece sprite that knows its logical grid cell and the group of pieces joined to it. On
 * release, setAfterTouchUp collects pieces lying near their correct slot beside this piece or any
 * grouped piece. It merges them and their own groups transitively, then snaps the group into grid
 * alignment around this piece and copies the group list to every member. setMove raises or lowers
 * the group's z-index for a drag.
 */
package com.beltatra.game;

import android.graphics.Point;

import com.beltatra.GameJigsaw;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class MyJigsawBlock extends Sprite {

	/**
	 * x is the row and y the column; it must be set before neighbour checks or moveBlocks, which
	 * dereference it.
	 */
	private Point positionRowCol;

	/**
	 * After setAfterTouchUp this piece's list includes itself, while lists filled through
	 * setMyMoveJigsawBlocks leave out their owner.
	 */
	private ArrayList<MyJigsawBlock> myMoveJigsawBlocks;

	public MyJigsawBlock(int pX, int pY, int width, int height,
			TextureRegion textureRegion, GameJigsaw game) {

		super(pX, pY, width, height, textureRegion);

		myMoveJigsawBlocks = new ArrayList<MyJigsawBlock>();
	}

	public void setPositionRowCol(Point positionRowCol) {
		this.positionRowCol = new Point(positionRowCol);
	}

	public Point getPositionRowCol() {
		return positionRowCol;
	}

	/**
	 * While moving, returns the group without this piece and lifts every member to z-index 1;
	 * otherwise drops all to 0 and returns an empty list.
	 */
	public ArrayList<MyJigsawBlock> setMove(boolean isMove) {
		int size = myMoveJigsawBlocks.size();

		ArrayList<MyJigsawBlock> mySelMoveJigsawBlocks = new ArrayList<MyJigsawBlock>();

		for (int i = 0; i < size; i++) {
			MyJigsawBlock block = myMoveJigsawBlocks.get(i);

			if (isMove) {
				if (block != this)
					mySelMoveJigsawBlocks.add(block);

				block.setZIndex(1);
			} else
				block.setZIndex(0);
		}

		return mySelMoveJigsawBlocks;
	}

	public ArrayList<MyJigsawBlock> getMyMoveJigsawBlocks() {
		return myMoveJigsawBlocks;
	}

	/**
	 * Merges without duplicates and never adds this piece itself; existing entries are kept.
	 */
	public void setMyMoveJigsawBlocks(
			ArrayList<MyJigsawBlock> myMoveJigsawBlocks) {
		int size = myMoveJigsawBlocks.size();

		for (int i = 0; i < size; i++) {
			if (myMoveJigsawBlocks.get(i) != this
					&& !this.myMoveJigsawBlocks.contains(myMoveJigsawBlocks
							.get(i)))
				this.myMoveJigsawBlocks.add(myMoveJigsawBlocks.get(i));
		}
	}

	/**
	 * Widths and heights come from this piece, so all pieces are treated as one size. For example,
	 * with width 100, offsetX 14 and mainBlock x 500, a left neighbour in the same row and column
	 * minus one must have x strictly between 414 and 442.
	 */
	private boolean isNeighbourPos(MyJigsawBlock mainBlock,
			MyJigsawBlock block, int offsetX, int offsetY) {
		Point point = block.getPositionRowCol();

		Point mainPoint = mainBlock.getPositionRowCol();
		boolean isNeighbour = false;

		if (point.x == mainPoint.x
				&& (block.getY() < mainBlock.getY() + offsetY && block.getY() > mainBlock
						.getY() - offsetY)) {

			if (block.getX() < (mainBlock.getX() - this.getWidthScaled())
					+ offsetX * 3
					&& block.getX() > (mainBlock.getX() - this.getWidthScaled())
							+ offsetX && point.y == mainPoint.y - 1) {

				isNeighbour = true;
			}

			else if (block.getX() > (mainBlock.getX() + this.getWidthScaled())
					- offsetX * 3
					&& block.getX() < (mainBlock.getX() + this.getWidthScaled())
							- offsetX && point.y == mainPoint.y + 1) {

				isNeighbour = true;
			}
		}

		// Checked only if the row test failed; the same window logic is applied vertically to a
		// piece in the same column.
		if (!isNeighbour && point.y == mainPoint.y
				&& (block.getX() < mainBlock.getX() + offsetX
						&& block.getX() > mainBlock.getX() - offsetX)) {

			if (block.getY() < (mainBlock.getY() - this.getHeightScaled())
					+ offsetY * 3
					&& block.getY() > (mainBlock.getY() - this.getHeightScaled())
							+ offsetY && point.x == mainPoint.x - 1) {

				isNeighbour = true;
			} else if (block.getY() > (mainBlock.getY() + this
					.getHeightScaled()) - offsetY * 3
					&& block.getY() < (mainBlock.getY() + this.getHeightScaled())
							- offsetY && point.x == mainPoint.x + 1) {

				isNeighbour = true;
			}
		}

		return isNeighbour;
	}

	// Returns true once the joined group holds all grid pieces
	public boolean setAfterTouchUp(ArrayList<MyJigsawBlock> myJigsawBlocksTemp,
			int offsetX, int offsetY, int grid, int startX, int startY) {
		// Candidates are collected first, then merged, then snapped, so the neighbour tests see
		// positions before any piece moves.
		ArrayList<MyJigsawBlock> myJigsawBlocks = new ArrayList<MyJigsawBlock>();
		int size = myJigsawBlocksTemp.size();
		for (int i = 0; i < size; i++) {
			MyJigsawBlock block = myJigsawBlocksTemp.get(i);

			if (block != this && isNeighbour(block, offsetX, offsetY))
				myJigsawBlocks.add(block);
		}

		// Pulls in each candidate's own group as well, so dropping near one member of a group
		// joins the whole group.
		addNeighboursAfterTouch(myJigsawBlocks);
		moveBlocks(offsetX, offsetY);

		// Adding this piece makes size count it; with grid 9 and eight others joined, size is 9
		// and the method returns true.
		if (!myMoveJigsawBlocks.contains(this)) {
			myMoveJigsawBlocks.add(this);
		}

		size = myMoveJigsawBlocks.size();

		if (size == grid) {
			return true;
		} else {
			// Each other member receives the full list minus itself; the completion branch above
			// returns before this step.
			for (int i = 0; i < size; i++) {
				try {
					if (myMoveJigsawBlocks.get(i) != this)
						myMoveJigsawBlocks.get(i).setMyMoveJigsawBlocks(
								myMoveJigsawBlocks);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return false;
		}
	}

	/**
	 * diff.y is the column difference applied to x, and diff.x the row difference applied to y.
	 * With width 100 and offsetX 16, a member one column right lands at this x + 80, so pieces
	 * overlap by 1.25 times the offset.
	 */
	public void moveBlocks(int offsetX, int offsetY) {
		int size = myMoveJigsawBlocks.size();
		for (int i = 0; i < size; i++) {
			Point point = myMoveJigsawBlocks.get(i).getPositionRowCol();

			Point diff = new Point(point.x - this.positionRowCol.x, point.y
					- this.positionRowCol.y);

			float posX = this.getX()
					+ (diff.y * (this.getWidthScaled() - offsetX * 1.25f));

			float posY = this.getY()
					+ (diff.x * (this.getHeightScaled() - offsetY * 1.25f));

			myMoveJigsawBlocks.get(i).setPosition(posX, posY);
		}
	}

	private boolean isNeighbour(MyJigsawBlock block, int offsetX, int offsetY) {

		// Narrows the tolerance to 70 percent with int truncation; for example 20 becomes 14.
		offsetX = (int) (offsetX * 0.7f);
		offsetY = (int) (offsetY * 0.7f);

		// Neighbour of this block itself
		if (isNeighbourPos(this, block, offsetX, offsetY)) {
			return true;
		}

		// A candidate also qualifies if it sits beside any piece already grouped with this one.
		int size = myMoveJigsawBlocks.size();
		for (int index = 0; index < size; index++) {
			if (isNeighbourPos(myMoveJigsawBlocks.get(index), block, offsetX,
					offsetY))
				return true;
		}

		return false;
	}

	/**
	 * Recursion ends because each piece is added before its group is visited, and the contains
	 * check skips pieces already present.
	 */
	private void addNeighboursAfterTouch(
			ArrayList<MyJigsawBlock> myJigsawBlocks) {
		int size = myJigsawBlocks.size();
		for (int i = 0; i < size; i++) {
			MyJigsawBlock block = myJigsawBlocks.get(i);
			if (block != this && !this.myMoveJigsawBlocks.contains(block)) {
				this.myMoveJigsawBlocks.add(block);

				addNeighboursAfterTouch(new ArrayList<MyJigsawBlock>(block
						.getMyMoveJigsawBlocks()));

			}
		}
	}
}
