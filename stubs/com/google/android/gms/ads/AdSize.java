// Stand-in for Google Mobile Ads' AdSize (Google Play services): only the smart banner size.
package com.google.android.gms.ads;

/**
 * Banner sizes; only the smart banner, which spans the screen's width.
 */
public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
