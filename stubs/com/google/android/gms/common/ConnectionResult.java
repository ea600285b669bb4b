// Stand-in for Google Play services' ConnectionResult: why a connection failed.
package com.google.android.gms.common;

/**
 * The outcome of a failed connection, as an error code.
 */
public final class ConnectionResult {

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
