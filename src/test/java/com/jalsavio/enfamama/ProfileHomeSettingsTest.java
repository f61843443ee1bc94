/*
 * Drives the first-run profile form, the Home and Settings screens, the daily reminder and two
 * UtilsApp helpers through Robolectric, checking views, toasts, dialogs, started intents, alarms
 * and the default SharedPreferences. Every test starts from setUp, which clears the database
 * helpers' single instances and the Facebook session, so no test sees another's rows or sign-in.
 * Screens inside MainActivity are reached through TestSupport.main, which seeds a saved profile
 * first, while the SettingsInfo form is built bare and so sees no profile. The private helpers
 * read the shared preferences, build today's date in the form TestSupport.main parses, and cut the
 * emulated network for the offline cases.
 */
package com.jalsavio.enfamama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalsavio.enfamama.TestSupport.text;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

/** The profile form, Home's progress and share field, Settings, the daily reminder and UtilsApp. */
@RunWith(RobolectricTestRunner.class)
public class ProfileHomeSettingsTest {

	/**
	 * The Robolectric application; prefs() and the alarm, notification and connectivity services
	 * all come from it.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Runs before any screen is built, since a screen built first could pick up the instances
		// left by the previous test.
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	// --- Profile (SettingsInfo)

	@Test
	public void getStartedWithEmptyNameAndEmailMarksBothAndStays() {
		// Built without seeding preferences, so the form opens empty and Get Started meets both
		// blank fields at once.
		SettingsInfo info = Robolectric.buildActivity(SettingsInfo.class).setup().get();
		info.findViewById(R.id.btnGetStarted).performClick();
		assertEquals("Please input your name!", ((EditText) info.findViewById(R.id.txtName)).getError().toString());
		assertEquals("Please input your email!", ((EditText) info.findViewById(R.id.txtEmail)).getError().toString());
		assertStays(info);
	}

	@Test
	public void getStartedWithoutPickedDateAsksForOneAndStays() {
		SettingsInfo info = Robolectric.buildActivity(SettingsInfo.class).setup().get();
		((EditText) info.findViewById(R.id.txtName)).setText("Ana");
		((EditText) info.findViewById(R.id.txtEmail)).setText("ana@example.org");
		info.findViewById(R.id.btnGetStarted).performClick();
		// Name and email pass, so the missing date is the next check, and it is reported by a
		// toast rather than by a field error.
		assertEquals("Please select a date", ShadowToast.getTextOfLatestToast());
		assertStays(info);
	}

	@Test
	public void termsBoxFlipsAndOpensTermsWhenCheckedAgain() {
		SettingsInfo info = Robolectric.buildActivity(SettingsInfo.class).setup().get();
		View box = info.findViewById(R.id.imageButtonTerms);
		// The box begins checked, and the drawable's source resource is the only visible sign of
		// its state.
		assertEquals(R.drawable.terms_box_checked, shadowOf(box.getBackground()).getCreatedFromResId());

		box.performClick();
		assertEquals(R.drawable.terms_box, shadowOf(box.getBackground()).getCreatedFromResId());
		// The default passed to getBoolean is the opposite of the expected value, so an absent key
		// fails as surely as a wrong one. Unchecking starts nothing; only checking again opens
		// TermsAndConditions.
		assertFalse(prefs().getBoolean("termsIsCheck", true));
		assertNull(shadowOf(info).getNextStartedActivity());

		box.performClick();
		assertEquals(R.drawable.terms_box_checked, shadowOf(box.getBackground()).getCreatedFromResId());
		assertTrue(prefs().getBoolean("termsIsCheck", false));
		assertEquals(TermsAndConditions.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void getStartedWithTermsUncheckedShowsNoticeAndStays() {
		SettingsInfo info = Robolectric.buildActivity(SettingsInfo.class).setup().get();
		((EditText) info.findViewById(R.id.txtName)).setText("Ana");
		((EditText) info.findViewById(R.id.txtEmail)).setText("ana@example.org");
		// Opening the date dialog and confirming it fills the date, and idle runs what the dialog
		// posted; after this, name, email and date all pass and only the terms box can stop Get
		// Started.
		info.findViewById(R.id.txtDate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// One tap turns the initially checked box off.
		info.findViewById(R.id.imageButtonTerms).performClick();
		info.findViewById(R.id.btnGetStarted).performClick();
		assertEquals("You must read and agree to the Terms and Conditions",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertStays(info);
		// status stays at 0, so the refused attempt recorded no profile.
		assertEquals(0, prefs().getInt("status", 0));
	}

	@Test
	public void loginSignedOutLeavesTheForm() {
		SettingsInfo info = Robolectric.buildActivity(SettingsInfo.class).setup().get();
		((EditText) info.findViewById(R.id.txtName)).setText("Ana");
		// With no signed-in user, login leaves the typed name alone, fills nothing, keeps the
		// login button showing and saves no name.
		info.findViewById(R.id.btnLogin).performClick();
		TestSupport.idle();
		assertEquals("Ana", ((EditText) info.findViewById(R.id.txtName)).getText().toString());
		assertEquals("", ((EditText) info.findViewById(R.id.txtEmail)).getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.btnLogin).getVisibility());
		assertNull(prefs().getString("name", null));
	}

	@Test
	public void loginFillsNameAndEmailFromTheSignedInUser() {
		// Records a user for the Facebook library, then clears the active session so the login tap
		// has to open one.
		Session.signInForTest("7", "Ana", "Cruz", "ana@example.org");
		// Facebook knows the user; this app has no session of its own yet, as on a fresh start.
		Session.setActiveSession(null);
		SettingsInfo info = Robolectric.buildActivity(SettingsInfo.class).setup().get();
		info.findViewById(R.id.btnLogin).performClick();
		TestSupport.idle();
		assertEquals("Ana Cruz", ((EditText) info.findViewById(R.id.txtName)).getText().toString());
		assertEquals("ana@example.org", ((EditText) info.findViewById(R.id.txtEmail)).getText().toString());
		// First and last name are joined with a space, both shown and saved under the name key.
		assertEquals("Ana Cruz", prefs().getString("name", null));

		// Logging out and in again on the same screen opens a new session.
		info.findViewById(R.id.btnLogout).performClick();
		// isOpened on the active session is the observable result of each logout and login tap.
		assertFalse(Session.getActiveSession().isOpened());
		info.findViewById(R.id.btnLogin).performClick();
		TestSupport.idle();
		assertTrue(Session.getActiveSession().isOpened());
	}

	// --- Home (FragmentHome)

	@Test
	public void homeShowsWeeksSinceLastPeriodAndSavesThem() {
		// Weeks and leftover days are counted from the date given to TestSupport.main up to today:
		// 100 days is 14 whole weeks (98 days) plus 2, hence 14 and 2 days.
		LocalDate today = LocalDate.now();
		LocalDate lmp = today.minusDays(100);
		MainActivity main = TestSupport.main(DateTimeFormatter.ofPattern("MM/dd/yyyy").format(lmp), 0);
		assertEquals("14", text(main, R.id.txtRemainingDays));
		assertEquals("weeks  & 2 days", text(main, R.id.txtRemainingWeeks));
		// daysnow stores the raw day count behind the two labels.
		assertEquals(100, prefs().getInt("daysnow", 0));
		// Saved as shown, for the bump selfie's "I am 14 weeks".
		assertEquals("14", prefs().getString("gettxtRemainingDays", null));
		assertEquals("weeks  & 2 days", prefs().getString("gettxtRemainingWeeks", null));

		// The days past the whole weeks, not a digit of the fraction: 10 and 13 days.
		main = TestSupport.main(DateTimeFormatter.ofPattern("MM/dd/yyyy").format(today.minusDays(10)), 0);
		// 10 days is 1 week plus 3 and 13 days is 1 week plus 6; a single week drops the plural.
		assertEquals("1", text(main, R.id.txtRemainingDays));
		assertEquals("week  & 3 days", text(main, R.id.txtRemainingWeeks));
		main = TestSupport.main(DateTimeFormatter.ofPattern("MM/dd/yyyy").format(today.minusDays(13)), 0);
		assertEquals("1", text(main, R.id.txtRemainingDays));
		assertEquals("week  & 6 days", text(main, R.id.txtRemainingWeeks));
	}

	@Test
	public void shareWithTextAndConnectionShowsProgress() {
		MainActivity main = TestSupport.main(today(), 0);
		((EditText) main.findViewById(R.id.txtShare)).setText("Feeling great");
		// The share text reaches UtilsApp.fbMessage as soon as it is typed, before any tap.
		assertEquals("Feeling great", UtilsApp.fbMessage);
		main.findViewById(R.id.imgShare).performClick();
		// With text and the default connected network, the tap shows the progress bar; nothing
		// after that is checked here.
		assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void shareRefusesBlankTextAndWarnsWhenOffline() {
		MainActivity main = TestSupport.main(today(), 0);
		EditText share = (EditText) main.findViewById(R.id.txtShare);
		// An empty and an all-space message are both refused, so spaces alone do not count as
		// text.
		for (String blank : new String[] { "", "   " }) {
			share.setText(blank);
			int shown = ShadowToast.shownToastCount();
			main.findViewById(R.id.imgShare).performClick();
			// Exactly one new toast per tap, counted against the total before the tap.
			assertEquals(shown + 1, ShadowToast.shownToastCount());
			assertEquals("Cannot be empty!", ShadowToast.getTextOfLatestToast());
		}
		// Offline is set after the blank cases so those are refused for their text alone; " hi"
		// passes the text check despite its leading space and reaches the connection check.
		offline();
		share.setText(" hi");
		main.findViewById(R.id.imgShare).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error Posting in Facebook!", shadowOf(dialog).getTitle().toString());
		assertEquals("Please make sure you are connected to internet",
				((TextView) dialog.findViewById(R.id.lblError)).getText().toString());
		// The progress bar stays hidden when the post cannot start.
		assertEquals(View.GONE, main.findViewById(R.id.progressBar1).getVisibility());
	}

	// --- Settings (FragmentSettings) and the daily alarm MainActivity keeps from it

	@Test
	public void notificationToggleFlipsSettingAndDailyAlarm() {
		// Screen index 10 is Settings; the alarm already exists because MainActivity keeps it
		// scheduled while the setting is on.
		MainActivity main = TestSupport.main(today(), 10);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		RadioButton radio = (RadioButton) main.findViewById(R.id.radioNotif);
		assertTrue(radio.isChecked());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// A daily repeat whose PendingIntent targets AlarmReceiver.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// The setting starts on, so even-index taps turn it off and odd-index taps on: off, on,
		// off, on, off. The radio, its row and linNotifradio all flip the same setting.
		int[] taps = { R.id.radioNotif, R.id.radioNotif, R.id.linNotif, R.id.linNotif, R.id.linNotifradio };
		for (int i = 0; i < taps.length; i++) {
			main.findViewById(taps[i]).performClick();
			boolean on = i % 2 == 1;
			// radioNotif is stored as 1 or 0, and the -1 default catches a missing key. The alarm
			// count follows the setting, so turning off cancels the alarm and turning on schedules
			// exactly one, never two.
			assertEquals("tap " + i, on ? 1 : 0, prefs().getInt("radioNotif", -1));
			assertEquals("tap " + i, on, radio.isChecked());
			assertEquals("tap " + i, on ? 1 : 0, alarms.getScheduledAlarms().size());
		}
	}

	@Test
	public void settingsRowsOpenInfoTermsAndStorePage() {
		MainActivity main = TestSupport.main(today(), 10);
		main.findViewById(R.id.linInfo).performClick();
		// getNextStartedActivity consumes the intent, so each check sees only the latest row's
		// launch.
		assertEquals(SettingsInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.linTerms).performClick();
		assertEquals(TermsAndConditions.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.linLoveApp).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page opens through a market: URI for this package.
		assertEquals("market://details?id=com.jalsavio.enfamama", store.getDataString());
	}

	@Test
	public void linkToggleLogsOutAndIn() {
		// Signed in before MainActivity is built, so the link radio starts checked.
		Session.signInForTest("7", "Ana", "Cruz", "ana@example.org");
		MainActivity main = TestSupport.main(today(), 10);
		RadioButton radio = (RadioButton) main.findViewById(R.id.radioLink);
		assertTrue(radio.isChecked());
		int[] taps = { R.id.radioLink, R.id.radioLink, R.id.linLink, R.id.linLink };
		for (int i = 0; i < taps.length; i++) {
			main.findViewById(taps[i]).performClick();
			TestSupport.idle();
			// Starting open, tap 0 logs out, tap 1 logs back in and so on; idle lets each session
			// change finish before it is read.
			boolean open = i % 2 == 1;
			assertEquals("tap " + i, open, Session.getActiveSession().isOpened());
			assertEquals("tap " + i, open, radio.isChecked());
		}
	}

	// --- Reminder (AlarmReceiver)

	@Test
	public void dailyAlarmPostsReminderThatOpensMain() {
		// Fired straight from the scheduled alarm, so the receiver runs with the PendingIntent
		// MainActivity registered.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) TestSupport.main(today(), 0).getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		TestSupport.idle();
		// The reminder is posted under id 9999.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(9999);
		assertNotNull(n);
		assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		// All three prompts share one notification text.
		for (String line : new String[] { "Take your #bumpselfie for today!", "Read up on a pregnancy article!",
				"Read up on nutrients you need!" })
			assertTrue(text, text.contains(line));
		// Tapping the reminder opens MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	// --- UtilsApp

	@Test
	public void wrapContentPutsEachPieceOnItsOwnLine() {
		// Each ||-separated piece is followed by a newline, the last one included.
		assertEquals("a\nb\n", UtilsApp.wrapContent("a||b"));
	}

	@Test
	public void isOnlineReportsConnectionAndToastsWhenOffline() {
		// The default emulated network is connected, and being online posts no toast.
		assertTrue(UtilsApp.isOnline());
		assertNull(ShadowToast.getLatestToast());
		offline();
		assertFalse(UtilsApp.isOnline());
		assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
	}

	// --- helpers

	private SharedPreferences prefs() {
		// The default SharedPreferences, which the app screens read and write in these tests.
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Today in the MM/dd/yyyy pattern that TestSupport.main parses, formatted under Locale.US.
	 */
	private static String today() {
		return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Calendar.getInstance().getTime());
	}

	/**
	 * A screen that stays has started no activity and is not finishing.
	 */
	private void assertStays(SettingsInfo info) {
		assertNull(shadowOf(info).getNextStartedActivity());
		assertFalse(info.isFinishing());
	}

	/**
	 * Clears the active network and marks both Wi-Fi and mobile disconnected, so a lookup through
	 * either the active network or a network type finds no connection.
	 */
	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
	}
}
