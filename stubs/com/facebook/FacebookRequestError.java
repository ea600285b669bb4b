// Stand-in for the Facebook SDK 3.x FacebookRequestError: why a Graph request failed.
package com.facebook;

/**
 * The error of a failed {@link Request}.
 */
public final class FacebookRequestError {

	private final String errorMessage;

	public FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
