package com.beltatra.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.beltatra.enums.Type;

/**
 * The shape of one jigsaw piece: a body with, on each side, a round tab out, a round blank cut in,
 * or a flat edge. Sides are numbered clockwise from the top (0 top, 1 right, 2 bottom, 3 left). A
 * corner shapes the top and right, an edge the top, right and bottom, a full piece all four; the
 * other sides are flat until rotate turns the piece into place.
 */
public class Mask {

	private static final int FLAT = 0;
	private static final int TAB = 1;
	private static final int BLANK = -1;

	/**
	 * Side states indexed clockwise from the top, in the turned position.
	 */
	private final int[] sides = new int[4];

	/**
	 * Body size before any turn; an odd number of quarter turns swaps them.
	 */
	private final int width, height;
	private final float scale;
	private int quarterTurns = 0;
	private Bitmap mask;

	/**
	 * A corner piece: top and right shaped, bottom and left flat.
	 */
	public Mask(Context context, boolean top, boolean right, int width, int height, boolean isBig) {
		this(Type.CORNER, new boolean[] { top, right }, width, height, isBig);
	}

	/**
	 * An edge piece: top, right and bottom shaped, left flat.
	 */
	public Mask(Context context, boolean top, boolean right, boolean bottom, int width, int height,
			boolean isBig) {
		this(Type.EDGE, new boolean[] { top, right, bottom }, width, height, isBig);
	}

	/**
	 * A full piece with all four sides shaped.
	 */
	public Mask(Context context, boolean top, boolean right, boolean bottom, boolean left, int width,
			int height, boolean isBig) {
		this(Type.FULL, new boolean[] { top, right, bottom, left }, width, height, isBig);
	}

	/**
	 * The first type.ordinal() + 2 sides get a tab (true) or a blank (false); the rest stay flat.
	 * The margin fraction is the games' scaleConstantsBig when isBig, else scaleConstants.
	 */
	private Mask(Type type, boolean[] tabs, int width, int height, boolean isBig) {
		int shaped = type.ordinal() + 2;
		for (int i = 0; i < shaped; i++) {
			sides[i] = tabs[i] ? TAB : BLANK;
		}
		this.width = width;
		this.height = height;
		this.scale = isBig ? 0.33333334F : 0.33796296F;
	}

	/**
	 * Turns the piece n quarter turns clockwise: top goes to right, right to bottom, and so on.
	 */
	public void rotate(int n) {
		int turns = ((n % 4) + 4) % 4;
		int[] old = sides.clone();
		for (int i = 0; i < 4; i++) {
			sides[(i + turns) % 4] = old[i];
		}
		quarterTurns = (quarterTurns + turns) % 4;
		// A bitmap drawn before this turn no longer matches the shape.
		mask = null;
	}

	/**
	 * True when the right side, as turned, has a tab out; the piece to its right takes the
	 * opposite.
	 */
	public boolean isRight() {
		return sides[1] == TAB;
	}

	/**
	 * True when the bottom side, as turned, has a tab out; the piece below takes the opposite.
	 */
	public boolean isBottom() {
		return sides[2] == TAB;
	}

	/**
	 * The piece shape as an ARGB_8888 bitmap the size of loadJigsaw's piece bitmap: the body plus
	 * a margin on each side for the tabs, opaque where the piece is. Drawn on the first call; later
	 * calls return the same bitmap, so a caller may recycle it after drawing.
	 */
	public Bitmap getMask() {
		if (mask == null) {
			mask = drawMask();
		}
		return mask;
	}

	private Bitmap drawMask() {
		boolean swapped = quarterTurns % 2 == 1;
		int bodyWidth = swapped ? height : width;
		int bodyHeight = swapped ? width : height;
		int marginX = margin(bodyWidth);
		int marginY = margin(bodyHeight);

		Bitmap bitmap = Bitmap.createBitmap(bodyWidth + marginX * 2, bodyHeight + marginY * 2,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		float left = marginX, top = marginY;
		float right = marginX + bodyWidth, bottom = marginY + bodyHeight;
		float centerX = marginX + bodyWidth / 2f, centerY = marginY + bodyHeight / 2f;
		// One circle size for every side. A tab's centre lies `offset` outside the side and a
		// blank's the same distance inside, so a tab and its neighbour's blank are the same circle
		// and the pieces interlock; offset + radius stays within the margin.
		float m = Math.min(marginX, marginY);
		float radius = m * 0.55f;
		float offset = m * 0.4f;
		float[][] outward = { { centerX, top, 0, -1 }, { right, centerY, 1, 0 },
				{ centerX, bottom, 0, 1 }, { left, centerY, -1, 0 } };

		canvas.drawRect(left, top, right, bottom, paint);
		for (int i = 0; i < 4; i++) {
			if (sides[i] == TAB) {
				float[] o = outward[i];
				canvas.drawCircle(o[0] + o[2] * offset, o[1] + o[3] * offset, radius, paint);
			}
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		for (int i = 0; i < 4; i++) {
			if (sides[i] == BLANK) {
				float[] o = outward[i];
				canvas.drawCircle(o[0] - o[2] * offset, o[1] - o[3] * offset, radius, paint);
			}
		}
		return bitmap;
	}

	/**
	 * The margin loadJigsaw gives a side of this length. It computes offset = (int) (side *
	 * scale) and then snaps the side to (int) (offset / scale); from the snapped side the same
	 * offset is the smallest one that gives that side back.
	 */
	private int margin(int side) {
		int offset = (int) (side * scale);
		while ((int) (offset / scale) < side) {
			offset++;
		}
		return offset;
	}
}
