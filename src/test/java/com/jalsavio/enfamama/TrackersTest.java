/*
 * Drives MainActivity's tracker screens by selecting their action bar index and tapping their
 * views, then checks both the views and the rows in the SQLite tables reached through
 * DatabaseHelper. The screen indexes used are 6 checklist, 7 weight, 8 kick counter, 9
 * contractions and 1 bump selfie camera. Timers post themselves again on the main looper, so the
 * tests move the emulated clock with run instead of idle, and the midnight case shifts the default
 * time zone with clockAt. The camera tests swap in SharedCamera and build their own MainActivity
 * whose spinner selection behaves as on a device; tearDown clears that setting.
 */
package com.jalsavio.enfamama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalsavio.enfamama.TestSupport.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsavio.enfamama.adapter.CheckListAddItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The trackers, each run from its screen in MainActivity: checklist, weight, kick counter, contractions and the
 * bump selfie camera.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

	/**
	 * A time of day as 12-hour clock text with AM or PM, as the kick counter and contraction rows
	 * store it.
	 */
	private static final String CLOCK = "\\d\\d:\\d\\d:\\d\\d [AP]M";
	/**
	 * Set in setUp for a profile dated 01/15/2026 and replaced by selfieScreen in the camera
	 * tests.
	 */
	private MainActivity main;

	/** The device's camera, which another app may be holding; its shutter gives a picture. */
	@Implements(Camera.class)
	public static class SharedCamera extends MediaReadingTest.DeviceCamera {
		/**
		 * Static and shared by every test using this shadow, so each camera test sets it before
		 * opening the screen.
		 */
		static boolean busy;

		@Implementation
		protected static Camera open() {
			// The no-argument open delegates to camera 0, so both entry points honour busy.
			return open(0);
		}

		@Implementation
		protected static Camera open(int id) {
			// While busy, every open fails as it does when the camera is held elsewhere, so the
			// screen has to cope with having no Camera.
			if (busy)
				throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open(id);
		}
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		main = TestSupport.main("01/15/2026", 0);
	}

	@After
	public void tearDown() {
		// selfieScreen sets this property; clearing it keeps it from reaching later tests.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void checklistListsEachPersonsDefaultsAndKeepsTicks() {
		// Nothing is listed until a person is picked, and the caption stays hidden.
		open(6);
		ViewGroup list = (ViewGroup) main.findViewById(R.id.llChecklist);
		assertEquals(0, list.getChildCount());
		assertEquals(View.GONE, main.findViewById(R.id.llChecklistCaption).getVisibility());
		int[] ids = { R.id.imgMom, R.id.imgDad, R.id.imgBaby };
		// Mom, Dad and Baby have 36, 14 and 17 default items, so the list holds 72, 28 and 34
		// children.
		int[] counts = { 36, 14, 17 };
		// Clears earlier close-guard reports so openCursors counts only cursors left open by these
		// picks.
		ShadowCloseGuard.reset();
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(2 * counts[i], list.getChildCount()); // each item is followed by a divider
		}
		assertEquals(0, openCursors());

		main.findViewById(R.id.imgMom).performClick();
		// Tapping the first row stores state 1 for its item.
		list.getChildAt(0).performClick();
		assertEquals("1", one("SELECT state FROM Checklist WHERE item_name = 'Prenatal vitamins and milk'"));
		// Leaving for screen 7 and coming back rebuilds the list, so the tick must come from the
		// stored state; the list is looked up again after the rebuild.
		open(7);
		open(6);
		main.findViewById(R.id.imgMom).performClick();
		list = (ViewGroup) main.findViewById(R.id.llChecklist);
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check1)).isChecked());
		// Child 2 is the second item, since child 1 is a divider, and it was never ticked.
		assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.check1)).isChecked());
	}

	@Test
	public void checklistAddedItemIsSavedAndTrashDeletesIt() {
		open(6);
		main.findViewById(R.id.imgDad).performClick();
		ViewGroup added = (ViewGroup) main.findViewById(R.id.llAddItemContainer);
		assertEquals(1, added.getChildCount()); // only the add/trash row
		// imgAdd puts an edit field first in the container; idle lets it appear.
		main.findViewById(R.id.imgAdd).performClick();
		TestSupport.idle();
		EditText field = (EditText) added.getChildAt(0);
		field.setText("Car seat");
		// Done saves the item for the current person as not default and unticked, Dad|0|0, and the
		// container grows to 3 children.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Dad|0|0", one("SELECT person || '|' || isdefault || '|' || state FROM Checklist WHERE item_name = 'Car seat'"));
		assertEquals(3, added.getChildCount());
		assertEquals("Car seat", ((TextView) added.getChildAt(0).findViewById(R.id.childname)).getText().toString());

		// Trash mode shows each added item's trash button; the confirmed delete removes the row
		// and leaves only the add/trash row.
		main.findViewById(R.id.imgTrashMode).performClick();
		View trash = added.getChildAt(0).findViewById(R.id.btnTrash);
		assertEquals(View.VISIBLE, trash.getVisibility());
		trash.performClick();
		yes();
		assertEquals("0", one("SELECT count(*) FROM Checklist WHERE item_name = 'Car seat'"));
		assertEquals(1, added.getChildCount());

		main.findViewById(R.id.imgAdd).performClick();
		// Switching person while the field is still open must restore the add/trash row.
		main.findViewById(R.id.imgMom).performClick(); // before Done, to a person with no added items
		assertEquals(View.VISIBLE, added.getChildAt(0).getVisibility()); // the add/trash row is back
	}

	@Test
	public void checklistRowReboundToItsViewKeepsTheUsersTick() {
		// Item takes a name and a ticked flag; only the first row is tapped.
		ArrayList<Item> items = new ArrayList<Item>();
		items.add(new Item("Prenatal vitamins and milk", false));
		items.add(new Item("Pregnancy exercise video", true));
		items.add(new Item("Beanbag chair", false));
		CheckListAddItemAdapter adapter = new CheckListAddItemAdapter(main, items, false);
		View row = adapter.getView(0, null, null);
		row.findViewById(R.id.lin).performClick();
		// Rebinding the same view to other rows and back must neither copy their ticks into row 0
		// nor clear the user's tick.
		for (int position : new int[] { 1, 0, 2, 0 }) // scrolled off and back, the view showing other rows between
			adapter.getView(position, row, null);
		assertTrue(((CheckBox) row.findViewById(R.id.check1)).isChecked());
		assertEquals("1", one("SELECT state FROM Checklist WHERE item_name = 'Prenatal vitamins and milk'"));
	}

	@Test
	public void weightFormOpensOnTodayAndRefusesEmptyFields() {
		// The form opens on today, with months indexed by Calendar.MONTH.
		WeightTracker form = openWeightForm();
		Calendar today = Calendar.getInstance();
		assertEquals(form.months[today.get(Calendar.MONTH)], text(form, R.id.txtMonthInput));
		assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(form, R.id.txtDayInput));
		assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(form, R.id.txtYearInput));

		form.findViewById(R.id.btnSave).performClick();
		// Both empty fields get an error, nothing is saved and the form stays.
		assertNotNull(((EditText) form.findViewById(R.id.txtWeightInput)).getError());
		assertNotNull(((EditText) form.findViewById(R.id.txtWaistInput)).getError());
		assertFalse(form.isFinishing());
		assertEquals("0", one("SELECT count(*) FROM weight_table"));
	}

	@Test
	public void weightEntryOnPickedDateIsListedAndTrashDeletesIt() {
		WeightTracker form = openWeightForm();
		// Taken now so the result can later be delivered to main as if the form had returned.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		form.findViewById(R.id.txtDayInput).performClick();
		// The picker is set to 5 March 2026, and the day shows zero-padded as 05.
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.dialog_datepicker)).updateDate(2026, Calendar.MARCH, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("March 05 2026", text(form, R.id.txtMonthInput) + " " + text(form, R.id.txtDayInput) + " "
				+ text(form, R.id.txtYearInput));

		((EditText) form.findViewById(R.id.txtWeightInput)).setText("58");
		((EditText) form.findViewById(R.id.txtWaistInput)).setText("30");
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The date is stored with a comma, March 05, 2026.
		String id = one("SELECT weight_id FROM weight_table WHERE date = 'March 05, 2026' AND weight = '58' AND waist = '30'");
		// Delivering RESULT_OK makes main reload its weight table.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		TestSupport.idle();

		ViewGroup table = (ViewGroup) main.findViewById(R.id.tlWeightContainer);
		assertEquals(2, table.getChildCount());
		ViewGroup row = (ViewGroup) table.getChildAt(0);
		// Column 3 of the row is the trash control.
		assertEquals("March 05, 2026|58|30", cells(row, 3));
		row.getChildAt(3).performClick();
		yes();
		assertEquals("0", one("SELECT count(*) FROM weight_table WHERE weight_id = " + id));
		// Deleting the only entry removes both its children.
		assertEquals(0, table.getChildCount());
	}

	@Test
	public void tenKicksEndAndStoreTheSession() {
		open(8);
		View pad = main.findViewById(R.id.linKickCounter);
		// The first tap starts the session and shows 01.
		pad.performClick();
		assertEquals("01", text(main, R.id.txtKickNum));
		run(3000);
		// Three seconds in, the timer text begins 00:03:.
		assertTrue(text(main, R.id.txtKickCounter).startsWith("00:03:"));
		// Taps 2 to 10 reach ten kicks, which ends and saves the session with no further tap.
		for (int i = 2; i <= 10; i++)
			pad.performClick();

		String today = new SimpleDateFormat("MMM dd, yyyy").format(new Date());
		String[] stored = one("SELECT date || '|' || start_time || '|' || duration || '|' || kicks FROM kick_counter").split("\\|");
		assertEquals(today, stored[0]);
		assertTrue(stored[1], stored[1].matches(CLOCK));
		// The stored duration keeps minutes and seconds only: 00:03 with 10 kicks.
		assertEquals("00:03|10", stored[2] + "|" + stored[3]);
		ViewGroup history = (ViewGroup) main.findViewById(R.id.tlKickHistory);
		// The new session fills the history's two children.
		assertEquals(2, history.getChildCount());
		assertEquals(today + "|" + stored[1] + "|00:03|10", cells((ViewGroup) history.getChildAt(0), 4));
	}

	@Test
	public void kickSessionEndedByTheHourStoresItsCount() {
		open(8);
		View pad = main.findViewById(R.id.linKickCounter);
		for (int i = 0; i < 3; i++)
			pad.performClick();
		// An hour after the start the session ends by itself, stored as 60:00 with the 3 kicks so
		// far.
		run(60 * 60 * 1000);
		assertEquals("60:00|3", one("SELECT duration || '|' || kicks FROM kick_counter"));
	}

	@Test
	public void leavingATimedScreenStopsItsTimer() {
		// Pairs of screen index and the view that starts its timer.
		int[][] screens = { { 8, R.id.linKickCounter }, { 9, R.id.rlContractTimer } };
		for (int[] screen : screens) {
			open(screen[0]);
			main.findViewById(screen[1]).performClick();
			// Leaving for screen 7 must remove the pending timer task.
			main.getActionBar().setSelectedNavigationItem(7);
			run(0);
			// run(0) works off what is already due; an idle looper afterwards shows nothing was
			// posted again.
			assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		}
	}

	@Test
	public void reopenedKickHistoryListsSessionsAndTrashDeletesTheTappedOne() {
		// A stored session whose id must survive the delete below.
		String kept = insert("kick_counter", "date", "Mar 01, 2026", "start_time", "09:00:00 AM", "duration", "05:10", "kicks", "10");
		open(8);
		ViewGroup history = (ViewGroup) main.findViewById(R.id.tlKickHistory);
		assertEquals("Mar 01, 2026|09:00:00 AM|05:10|10", cells((ViewGroup) history.getChildAt(0), 4));

		View pad = main.findViewById(R.id.linKickCounter);
		pad.performClick();
		run(1000);
		for (int i = 2; i <= 10; i++)
			pad.performClick();
		// The new session adds two children after the stored one's two.
		assertEquals(4, history.getChildCount());
		((ViewGroup) history.getChildAt(2)).getChildAt(4).performClick();
		// The trash on the new session's row, child 2 column 4, is confirmed, and only the stored
		// row remains.
		yes();
		assertEquals(kept, one("SELECT group_concat(kick_id) FROM kick_counter"));
		assertEquals(2, history.getChildCount());
	}

	@Test
	public void contractionsStoreTimesDurationAndIntervalFromThePreviousStart() {
		open(9);
		View pad = main.findViewById(R.id.rlContractTimer);
		pad.performClick();
		run(3000);
		pad.performClick();
		// The -1 limit keeps the trailing empty interval; without it split drops it and index 3 is
		// out of range.
		String[] first = one("SELECT start_time || '|' || end_time || '|' || duration || '|' || interval FROM contraction").split("\\|", -1);
		assertTrue(first[0], first[0].matches(CLOCK));
		assertTrue(first[1], first[1].matches(CLOCK));
		assertTrue(first[2], first[2].matches("00:03:\\d\\d"));
		// The first contraction has no earlier start, so its interval is stored empty and shown as
		// ------.
		assertEquals("", first[3]);
		ViewGroup history = (ViewGroup) main.findViewById(R.id.tlContractionHistory);
		assertEquals(2, history.getChildCount());
		assertEquals(first[0] + "|" + first[1] + "|" + first[2] + "|------", cells((ViewGroup) history.getChildAt(0), 4));

		pad.performClick();
		run(2000);
		pad.performClick();
		String second = one("SELECT duration || '|' || interval FROM contraction WHERE contraction_id = 2");
		// The second stores a duration of about 2 s and an interval in NNmNNs form, measured from
		// the first start.
		assertTrue(second, second.matches("00:02:\\d\\d\\|\\d\\dm\\d\\ds"));
		assertEquals(4, history.getChildCount());
	}

	@Test
	public void reopenedContractionsListAndTrashDeletesTheTappedOne() {
		// A stored contraction whose id must survive the delete below.
		String kept = insert("contraction", "start_time", "09:00:00 AM", "end_time", "09:01:00 AM", "duration", "01:00:00",
				"interval", "05m00s");
		open(9);
		ViewGroup history = (ViewGroup) main.findViewById(R.id.tlContractionHistory);
		assertEquals("09:00:00 AM|09:01:00 AM|01:00:00|05m00s", cells((ViewGroup) history.getChildAt(0), 4));

		View pad = main.findViewById(R.id.rlContractTimer);
		pad.performClick();
		run(1000);
		pad.performClick();
		ViewGroup added = (ViewGroup) history.getChildAt(2);
		assertEquals("------", ((TextView) added.getChildAt(3)).getText().toString()); // first of this sitting
		added.getChildAt(4).performClick();
		yes();
		assertEquals(kept, one("SELECT group_concat(contraction_id) FROM contraction"));
		assertEquals(2, history.getChildCount());
	}

	@Test
	public void contractionIntervalRunsOnAcrossMidnight() {
		open(9);
		View pad = main.findViewById(R.id.rlContractTimer);
		// The zone is restored in finally so the shifted clock cannot reach other tests.
		TimeZone zone = TimeZone.getDefault();
		try {
			// The second start comes 40 s after the first across midnight, 23:59:30 to 00:00:10,
			// so the stored interval is 00m40s.
			clockAt("23:59:30");
			pad.performClick();
			pad.performClick();
			clockAt("00:00:10");
			pad.performClick();
			pad.performClick();
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals("00m40s", one("SELECT interval FROM contraction WHERE contraction_id = 2"));
	}

	@Test
	@Config(shadows = SharedCamera.class)
	public void selfieScreenWithoutACameraStaysOpenAndTakesNoPicture() {
		// Opening succeeds while the screen is built, then busy makes every later open fail.
		SharedCamera.busy = false;
		selfieScreen();
		SharedCamera.busy = true;
		main.findViewById(R.id.flipCamera).performClick(); // the other camera is held by another app
		createSurfaces();
		main.findViewById(R.id.imgShutter).performClick();
		// Away from the camera screen and back.
		open(0);
		open(1); // reopened while the camera is held
		createSurfaces();
		main.findViewById(R.id.imgShutter).performClick();
		main.findViewById(R.id.imgFlash).performClick();
		createSurfaces();
		// No Pictures/Enfamama folder exists, so no photo was written.
		assertFalse(pictures().exists());
	}

	@Test
	@Config(shadows = SharedCamera.class)
	public void selfieScreenLeftDuringCaptureSavesThePhotoAndComesBackWithOnePreview() {
		SharedCamera.busy = false;
		// AsyncTask work runs at once on the calling thread instead of waiting on a background
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<MainActivity> app = selfieScreen();
		main.findViewById(R.id.imgShutter).performClick();
		app.pause(); // before the photo is processed
		TestSupport.idle();
		app.resume();
		// The photo survives the pause and is saved once, and after resume the frame holds one
		// overlay and one preview, not a second preview.
		assertEquals(1, pictures().list().length);
		assertEquals(2, ((FrameLayout) main.findViewById(R.id.camera_preview)).getChildCount()); // overlay and preview
	}

	private void open(int screen) {
		// Selecting a navigation item switches MainActivity's screen; idle lets the switch finish.
		main.getActionBar().setSelectedNavigationItem(screen);
		TestSupport.idle();
	}

	private WeightTracker openWeightForm() {
		open(7);
		main.findViewById(R.id.btnAdd).performClick();
		// Peeked, not consumed, so a test can still take the same request with
		// getNextStartedActivityForResult.
		ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
		assertEquals(WeightTracker.class.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(WeightTracker.class, started.intent).setup().get();
	}

	/** Moves the clock on, then lets the self-reposting timer run; idle() would never return while it runs. */
	private static void run(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		for (int i = 0; i < 10; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/** Sets the default time zone so that the wall clock reads time (HH:mm:ss) and a tenth of a second. */
	private static void clockAt(String time) {
		// The offset is the wanted millisecond of day plus 100 minus the current UTC millisecond
		// of day, so UTC plus offset reads time and a tenth. For 23:59:30 with UTC at
		// 10:00:00.000, offset = 86370100 - 36000000 = 50370100 ms.
		long offset = LocalTime.parse(time).toSecondOfDay() * 1000L + 100 - new Date().getTime() % 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
	}

	/** The bump selfie screen in a new MainActivity whose action bar's list calls the app once per pick, as on a device. */
	private ActivityController<MainActivity> selfieScreen() {
		// Set before building so each action bar pick calls the app once.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// A new activity replaces the one from setUp, and its controller is returned for pause and
		// resume.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		main = app.get();
		open(1);
		return app;
	}

	/** What the device does once a preview is laid out. */
	private void createSurfaces() {
		ViewGroup frame = (ViewGroup) main.findViewById(R.id.camera_preview);
		for (int i = 0; i < frame.getChildCount(); i++) {
			// Only CameraPreview children get the callback; other children such as the overlay are
			// skipped.
			if (!(frame.getChildAt(i) instanceof CameraPreview))
				continue;
			CameraPreview preview = (CameraPreview) frame.getChildAt(i);
			for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
				c.surfaceCreated(preview.getHolder());
		}
	}

	private static File pictures() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Enfamama");
	}

	/** Cursors opened and not closed since ShadowCloseGuard.reset(). */
	private static long openCursors() {
		// A close-guard error's message may be null, and String.valueOf turns it into "null" so
		// the filter does not throw.
		return ShadowCloseGuard.getErrors().stream().filter(e -> String.valueOf(e.getMessage()).contains("Cursor")).count();
	}

	/**
	 * Confirms the latest dialog with its positive button and drains the looper for the result.
	 */
	private static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	private static String cells(ViewGroup row, int n) {
		StringBuilder s = new StringBuilder();
		// Joins the text of the first n children with |, matching the strings the asserts build.
		for (int i = 0; i < n; i++)
			s.append(i == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
		return s.toString();
	}

	private SQLiteDatabase db() {
		// The DatabaseHelper single instance the screens use, so queries see their writes.
		return DatabaseHelper.getInstance(main).getWritableDatabase();
	}

	private String one(String sql) {
		Cursor c = db().rawQuery(sql, null);
		try {
			// First column of the first row, or null when there are no rows; the cursor is closed
			// even when reading fails.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private String insert(String table, String... pairs) {
		ContentValues values = new ContentValues();
		// pairs alternates column and value; an odd count reads past the end and throws.
		for (int i = 0; i < pairs.length; i += 2)
			values.put(pairs[i], pairs[i + 1]);
		// The new row id as text, or -1 when the insert fails.
		return String.valueOf(db().insert(table, null, values));
	}
}
