// Stand-in for the Facebook SDK's Session, used for tests and runs here: sign-in is not rebuilt.
// Nobody is signed in unless a test calls signInForTest; opening then fails with CLOSED_LOGIN_FAILED.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
	private static Session active;
	static GraphUser user;
	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(callback);
		return session;
	}

	public void openForRead(OpenRequest request) {
		open(request.callback);
	}

	// Opens only for a user signed in by a test; otherwise the login fails.
	private void open(final StatusCallback callback) {
		state = user != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
		final Exception exception = user != null ? null : new Exception("Facebook sign-in is not available here");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.call(Session.this, state, exception);
			}
		});
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	// For tests: signs this user in and makes an open session active; later logins also succeed.
	public static void signInForTest(String id, String firstName, String lastName, String email) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("first_name", firstName);
		map.put("last_name", lastName);
		map.put("name", firstName + " " + lastName);
		map.put("email", email);
		user = new GraphUser(map);
		active = new Session(null);
		active.state = SessionState.OPENED;
	}

	// For tests: back to the default (nobody signed in, no active session, no posts).
	public static void resetForTest() {
		user = null;
		active = null;
		Request.posts.clear();
	}
}
