/*
 * Shared setup for the Robolectric tests: reset clears singleton and session state, idle drains
 * the main looper, main opens MainActivity on a chosen screen for a saved profile, and started
 * follows the intent an activity launched. Tests call reset before building any screen.
 */
package com.jalsavio.enfamama;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.facebook.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

/** What the tests share: a fresh app state, running what the main looper holds, and opening screens. */
public class TestSupport {

	/** The helpers' single instances outlive a test; drop them so each test gets its own database. */
	public static void reset() throws Exception {
		for (Class<?> c : new Class<?>[] { DBHelper.class, DatabaseHelper.class }) {
			java.lang.reflect.Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			// The fields are static, so set takes null for the instance.
			f.set(null, null);
		}
		Session.resetForTest();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** MainActivity for a user with a profile whose last period began on lmp (MM/dd/yyyy), on screen nav. */
	public static MainActivity main(String lmp, int nav) {
		LocalDate date = LocalDate.parse(lmp, DateTimeFormatter.ofPattern("MM/dd/yyyy"));
		// Seeds the keys for a saved profile: status 1, the date string, its day of month and its
		// full US month name, so 01/15/2026 gives day 15 and January.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("status", 1).putString("date", lmp).putInt("day", date.getDayOfMonth())
				.putString("month", date.getMonth().getDisplayName(TextStyle.FULL, Locale.US)).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets work posted during setup finish before the screen is switched.
		idle();
		main.getActionBar().setSelectedNavigationItem(nav);
		idle();
		return main;
	}

	/** The activity that from started last, checked to be a c, and opened. */
	public static <T extends Activity> T started(Activity from, Class<T> c) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		// The launched intent is replayed into a new activity, so it receives the same extras.
		T started = Robolectric.buildActivity(c, next).setup().get();
		idle();
		return started;
	}

	/** The text that the TextView id shows on the activity's screen. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
