package com.jalsavio.enfamama;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;

/** What the tests share: a fresh app state for each test, and running what the main looper holds. */
public class TestSupport {

	/** The helpers' single instances outlive a test; drop them so each test gets its own database. */
	public static void reset() throws Exception {
		for (Class<?> c : new Class<?>[] { DBHelper.class, DatabaseHelper.class }) {
			java.lang.reflect.Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		Session.resetForTest();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
