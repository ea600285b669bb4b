// Stand-in for Google Play services' GamesClient (old Play Games API): signs in at once and logs
// what it is sent instead of talking to a server.
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * A Play Games client that connects as soon as it is asked. Unlocked achievements and submitted
 * scores are only logged under the tag {@link #TAG}.
 */
public final class GamesClient {

	public static final String TAG = "GamesClient";

	private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
	private boolean connected;

	private GamesClient(GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks) {
		this.connectionCallbacks = connectionCallbacks;
	}

	/**
	 * Connects and tells the connection callbacks at once. Does nothing while connected.
	 */
	public void connect() {
		if (connected) {
			return;
		}
		connected = true;
		Log.i(TAG, "connected");
		connectionCallbacks.onConnected(null);
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
	}

	public void unlockAchievement(String id) {
		Log.i(TAG, "unlockAchievement " + id);
	}

	public void submitScore(String leaderboardId, long score) {
		Log.i(TAG, "submitScore " + leaderboardId + " " + score);
	}

	/**
	 * Builds a client for an activity. The failure listener is kept for the API's shape only: this
	 * client never fails to connect.
	 */
	public static final class Builder {

		private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;

		public Builder(Context context,
				GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
				GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
			this.connectionCallbacks = connectionCallbacks;
		}

		public GamesClient create() {
			return new GamesClient(connectionCallbacks);
		}
	}
}
