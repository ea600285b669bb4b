// Stand-in for the Facebook SDK 3.x GraphObject: the JSON body of a Graph answer.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A Graph API object, backed by its JSON.
 */
public final class GraphObject {

	private final JSONObject innerJSONObject;

	public GraphObject(JSONObject innerJSONObject) {
		this.innerJSONObject = innerJSONObject;
	}

	public JSONObject getInnerJSONObject() {
		return innerJSONObject;
	}
}
