// Stand-in for Google Play services' GooglePlayServicesClient: the connection callbacks of the
// old Play Games client.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Callbacks a client reports its connection through.
 */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {

		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult result);
	}
}
