// Stand-in for the Facebook SDK's FacebookRequestError, used for tests and runs here.
package com.facebook;

public class FacebookRequestError {
	private final String message;

	public FacebookRequestError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
