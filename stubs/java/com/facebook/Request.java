// Stand-in for the Facebook SDK's Request, used for tests and runs here: nothing goes to a network.
// Answers arrive on the main looper. Without an open session a me-request answers a null user and a
// post answers an error; with one (see Session.signInForTest) posts are kept for getPostsForTest.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Request {
	static final List<Request> posts = new ArrayList<Request>();
	private final Session session;
	private final String graphPath;
	private Bundle parameters;
	private final Callback callback;
	private GraphUserCallback userCallback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", new Bundle(), null, null);
		request.userCallback = callback;
		return request;
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putParcelable("picture", image);
		return new Request(session, "me/photos", parameters, HttpMethod.POST, callback);
	}

	public static void executeBatchAsync(Request request) {
		request.executeAsync();
	}

	public String getGraphPath() {
		return graphPath;
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				execute();
			}
		});
	}

	private void execute() {
		boolean open = session != null && session.isOpened();
		FacebookRequestError error = open ? null : new FacebookRequestError("Not signed in to Facebook");
		if (userCallback != null) {
			userCallback.onCompleted(open ? Session.user : null, new Response(open ? Session.user : null, error));
		} else if (!open) {
			callback.onCompleted(new Response(null, error));
		} else {
			posts.add(this);
			String id = Session.user.getId() + "_" + posts.size();
			callback.onCompleted(new Response(new GraphObject(Collections.<String, Object>singletonMap("id", id)), null));
		}
	}

	// For tests: the posts answered so far, oldest first (graph path and parameters).
	public static List<Request> getPostsForTest() {
		return posts;
	}
}
