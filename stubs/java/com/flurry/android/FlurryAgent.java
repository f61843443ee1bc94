// Stand-in for the Flurry analytics SDK, used for tests and runs here: every call only logs.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.d("FlurryAgent", "start session");
	}

	public static void onEndSession(Context context) {
		Log.d("FlurryAgent", "end session");
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.d("FlurryAgent", event + " " + params);
	}
}
