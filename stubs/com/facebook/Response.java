// Stand-in for the Facebook SDK 3.x Response: the answer to a Graph request.
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Either a graph object or an error, never both.
 */
public class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/** The answer's body, or null when the request failed. */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	/** Why the request failed, or null when it succeeded. */
	public FacebookRequestError getError() {
		return error;
	}
}
