/*
 * A slide puzzle piece sprite holding three Points: rowCol and positionRowCol, both copied when
 * set, and previousPos, a pixel snapshot. The constructor records previousPos at the starting
 * location.
 */
package com.beltatra.game;

import android.graphics.Point;

import com.beltatra.GameSlide;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MySlideBlock extends AnimatedSprite 
{
	private Point rowCol;
	private Point previousPos;
	private Point positionRowCol;
	
	public MySlideBlock(int pX, int pY, int width, int height,TiledTextureRegion pTiledTextureRegion,GameSlide game)
	{
		super(pX, pY, width, height, pTiledTextureRegion);
		setPreviousPos(); 
	}
	
	public void setPositionRowCol(Point positionRowCol) {
		this.positionRowCol = new Point(positionRowCol);
	}

	public Point getPositionRowCol() {
		return positionRowCol;
	}
	
	public void setRowCol(Point rowCol) {
		this.rowCol = new Point(rowCol);
	}

	public Point getRowCol() {
		return rowCol;
	}
	
	public Point getPreviousPos() {
		return previousPos;
	}

	public void setPreviousPos() {
		// Truncates the float coordinates, so x 12.7 is stored as 12.
		this.previousPos = new Point((int)getX(),(int)getY());
	}
}
