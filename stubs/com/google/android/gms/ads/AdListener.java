// Stand-in for Google Mobile Ads' AdListener (Google Play services): callbacks that never fire,
// since no ad ever loads.
package com.google.android.gms.ads;

/**
 * Ad events. Every method does nothing by default.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
