// Stand-in for Google Mobile Ads' AdRequest (Google Play services): an empty request.
package com.google.android.gms.ads;

/**
 * An ad request with no targeting. Built only through {@link Builder}.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
