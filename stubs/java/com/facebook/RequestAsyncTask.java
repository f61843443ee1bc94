// Stand-in for the Facebook SDK's RequestAsyncTask, used for tests and runs here.
package com.facebook;

public class RequestAsyncTask {
	private final Request request;

	public RequestAsyncTask(Request request) {
		this.request = request;
	}

	public void execute() {
		request.executeAsync();
	}
}
