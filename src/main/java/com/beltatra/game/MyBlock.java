/*
 * Places an AnimatedSprite at a given position and size from a tiled texture region, adding
 * nothing beyond the engine sprite.
 */
package com.beltatra.game;

import com.beltatra.Game;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MyBlock extends AnimatedSprite 
{
	public MyBlock(float pX, float pY, float width, float height,TiledTextureRegion pTiledTextureRegion,Game game)
	{
		super(pX, pY, width, height, pTiledTextureRegion);
	}
}
