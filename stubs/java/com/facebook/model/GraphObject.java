// Stand-in for the Facebook SDK's GraphObject, used for tests and runs here.
package com.facebook.model;

import org.json.JSONObject;

import java.util.Map;

public class GraphObject {
	private final Map<String, Object> map;

	public GraphObject(Map<String, Object> map) {
		this.map = map;
	}

	public Map<String, Object> asMap() {
		return map;
	}

	public JSONObject getInnerJSONObject() {
		return new JSONObject(map);
	}
}
