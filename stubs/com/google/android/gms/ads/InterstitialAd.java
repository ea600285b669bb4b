// Stand-in for Google Mobile Ads' InterstitialAd (Google Play services): never filled, so it is
// never loaded and never shown.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: isLoaded() stays false and the listener is never called.
 */
public final class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Asks for an ad. None ever loads, so the listener hears nothing.
	 */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Shows the ad if one is loaded, which never happens.
	 */
	public void show() {
	}
}
