// Stand-in for Google Mobile Ads' AdView (Google Play services): a plain empty View that never
// shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner slot that stays empty: no ad ever arrives.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * No ad, so the slot takes no room.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/**
	 * Asks for an ad. None ever loads, so nothing changes.
	 */
	public void loadAd(AdRequest request) {
	}
}
