// Stand-in for the Facebook SDK 3.x Session: a sign-in that succeeds at once, with no login screen
// and no network.
package com.facebook;

import android.app.Activity;

/**
 * The signed-in Facebook session. {@link #openActiveSession} opens it at once.
 */
public class Session {

	private SessionState state = SessionState.CREATED;

	/**
	 * Opens the active session and calls the callback with it before returning.
	 *
	 * @param allowLoginUI unused: the session opens without a login screen
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session();
		session.state = SessionState.OPENED;
		if (callback != null) {
			callback.call(session, session.state, null);
		}
		return session;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	/**
	 * Told of each change of a session's state; exception is null unless opening failed.
	 */
	public interface StatusCallback {

		void call(Session session, SessionState state, Exception exception);
	}
}
