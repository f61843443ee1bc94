// Stand-in for the Facebook SDK's FacebookDialog, used for tests and runs here: only the callback types.
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {
	public static class PendingCall {
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}
}
