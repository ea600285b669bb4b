/*
 * Holds the state needed to resume a puzzle: image file path, name and thumbnail, a local flag,
 * piece count, puzzle type, elapsed seconds and maps of piece placement keyed by Point. Every
 * setter stores the given reference, so maps and the SparseIntArray changed by the caller
 * afterwards show up here. Only getPuzzleType adds logic.
 */
package com.beltatra.game;

import android.graphics.Point;
import android.util.SparseIntArray;

import java.util.HashMap;

public class ResumeData {
	private String filePath;
	private String fileName;
	private String fileThumb;
	private boolean isLocal;
	private int pieces;
	private String puzzleType;
	private int timeInSec;

	/**
	 * Keys are android.graphics.Point, whose equals and hashCode compare x and y, so lookups work
	 * with any Point holding the same values.
	 */
	private HashMap<Point, Point> blockPos;
	private HashMap<Point, Point> blockRowCol;

	/**
	 * Public as well as exposed through accessors, so callers can replace it directly.
	 */
	public SparseIntArray gridBlock;

	private HashMap<Point, Integer> gridBlockTiled;

	public HashMap<Point, Integer> getGridBlockTiled() {
		return gridBlockTiled;
	}

	public void setGridBlockTiled(HashMap<Point, Integer> gridBlockTiled) {
		this.gridBlockTiled = gridBlockTiled;
	}

	public SparseIntArray getGridBlock() {
		return gridBlock;
	}

	public void setGridBlock(SparseIntArray gridBlock) {
		this.gridBlock = gridBlock;
	}

	public int getTimeInSec() {
		return timeInSec;
	}

	public void setTimeInSec(int timeInSec) {
		this.timeInSec = timeInSec;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setPieces(int pieces) {
		this.pieces = pieces;
	}

	public int getPieces() {
		return pieces;
	}

	public String getPuzzleType() {
		// A null type reads as "Swap Puzzle", and setting null restores that default.
		return (puzzleType == null ? "Swap Puzzle" : puzzleType);
	}

	public void setPuzzleType(String puzzleType) {
		this.puzzleType = puzzleType;
	}

	public HashMap<Point, Point> getBlockPos() {
		return blockPos;
	}

	public void setBlockPos(HashMap<Point, Point> blockPos) {
		this.blockPos = blockPos;
	}

	public HashMap<Point, Point> getBlockRowCol() {
		return blockRowCol;
	}

	public void setBlockRowCol(HashMap<Point, Point> blockRowCol) {
		this.blockRowCol = blockRowCol;
	}

	public String getFileThumb() {
		return fileThumb;
	}

	public void setFileThumb(String fileThumb) {
		this.fileThumb = fileThumb;
	}
}
