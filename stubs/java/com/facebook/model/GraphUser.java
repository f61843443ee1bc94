// Stand-in for the Facebook SDK's GraphUser, used for tests and runs here.
package com.facebook.model;

import java.util.Map;

public class GraphUser extends GraphObject {
	public GraphUser(Map<String, Object> map) {
		super(map);
	}

	public String getId() {
		return (String) asMap().get("id");
	}

	public String getFirstName() {
		return (String) asMap().get("first_name");
	}

	public String getLastName() {
		return (String) asMap().get("last_name");
	}

	public String getName() {
		return (String) asMap().get("name");
	}
}
