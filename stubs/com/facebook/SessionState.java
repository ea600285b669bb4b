// Stand-in for the Facebook SDK 3.x SessionState: the states a session reports.
package com.facebook;

/**
 * States of a {@link Session}. This stand-in only ever reaches OPENED.
 */
public enum SessionState {
	CREATED, OPENED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
