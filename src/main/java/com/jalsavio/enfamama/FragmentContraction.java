/*
 * Runs a contraction timer screen backed by the SQLite table "contraction". Taps on the timer area
 * alternate between start and stop. A start launches a stopwatch that a Handler redraws, stamps
 * the wall-clock start time and works out the interval since the previous start. A stop halts the
 * stopwatch, stamps the end time, inserts a row and appends it to the history table. When the view
 * is built, stored rows are drawn through the same record() path, so the timer fields also serve
 * as the row being drawn; each entry's trash icon asks for confirmation, deletes by id and removes
 * its two table rows.
 */
package com.jalsavio.enfamama;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalsavio.enfamama.widget.TextViewEx;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FragmentContraction extends Fragment {

	TextViewEx contraction_desc;
	TextView lblContractHistory, tapToStart, txtContractTimer, lblStartC,
			lblEndC, lblDurationC, lblIntervalC;
	RelativeLayout rlContractionTimer;
	TableLayout tlContractHistory;
	/**
	 * tick counts taps on the timer area: odd values mean a contraction is starting and even
	 * values mean it is stopping. interv counts starts, so the first start after the view is made
	 * has no previous start to measure from.
	 */
	int tick = 0, interv = 0;
	/**
	 * Hour, minute and second (24-hour clock) of the previous start, saved by tempHour() and read
	 * by computeInterval().
	 */
	int tHour = 0, tMin = 0, tSec = 0;
	/**
	 * The current start's clock fields, which computeInterval() lowers when it borrows across
	 * seconds and minutes.
	 */
	int nHour = 0, nMin = 0, nSec = 0;
	/**
	 * Interval parts computed from the previous and current start fields.
	 */
	int iHour, iMin, iSec;
	/**
	 * contraction_id holds the id of the row last inserted or loaded, and record() tags the trash
	 * icon with it.
	 */
	String strTime, contraction_id;
	Calendar calendar;

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period of the fragment is one Flurry
		// session.
		FlurryAgent.onStartSession(getActivity(),
				UtilsApp.FlurryAPIKey);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting timer runnable so it no longer updates this fragment's views
		// after destruction.
		customHandler.removeCallbacks(updateTimerThread);
	}

	// recorded time
	long startTime = 0L;
	long timeSwapBuff = 0L;
	long timeInMilliseconds = 0L;
	long updatedTime = 0L;
	/**
	 * Display strings that are shown in a history row and stored unchanged in the database
	 * columns.
	 */
	String startTime2 = "", endTime = "", interval = "";
	Date d1, d2, dTemp;
	/**
	 * duration is the stopwatch text last drawn, so a stop saves whatever the display showed at
	 * that moment.
	 */
	String time1, time2, duration;
	// recorded time

	private Handler customHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contraction,
				container, false);

		initValues(rootView);
		// Must follow initValues(), because record() adds rows to tlContractHistory, which is
		// looked up there.
		readDatabase();

		return rootView;
	}

	private void initValues(View rootView) {
		contraction_desc = (TextViewEx) rootView
				.findViewById(R.id.contraction_desc);
		tapToStart = (TextView) rootView.findViewById(R.id.tapToStart);
		txtContractTimer = (TextView) rootView
				.findViewById(R.id.txtContractTimer);
		lblContractHistory = (TextView) rootView
				.findViewById(R.id.lblContractHistory);
		lblStartC = (TextView) rootView.findViewById(R.id.lblStartC);
		lblEndC = (TextView) rootView.findViewById(R.id.lblEndC);
		lblDurationC = (TextView) rootView.findViewById(R.id.lblDurationC);
		lblIntervalC = (TextView) rootView.findViewById(R.id.lblIntervalC);
		tlContractHistory = (TableLayout) rootView
				.findViewById(R.id.tlContractionHistory);
		rlContractionTimer = (RelativeLayout) rootView
				.findViewById(R.id.rlContractTimer);
		// Each tap advances tick, and contraction() uses its parity to choose between start and
		// stop.
		rlContractionTimer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tick++;
				contraction(tick);
			}
		});
	}

	private void contraction(int tick) {
		Map<String, String> Parameters = new HashMap<String, String>();
		// Flurry receives the same start or stop decision that the branch below takes.
		Parameters.put("Action", tick % 2 == 1 ? "Start Timer" : "Stop Timer");
		FlurryAgent.logEvent("Contraction Timer", Parameters);
		calendar = Calendar.getInstance();
		

		// AM_PM is 0 for AM, and the "hh" pattern gives 12-hour time, so the suffix is added by
		// hand: 14:05:09 becomes "02:05:09 PM".
		int amPm = calendar.get(Calendar.AM_PM);
		SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
				
		if (tick % 2 == 1) {
			startTime = SystemClock.uptimeMillis();
			customHandler.postDelayed(updateTimerThread, 0);
			startTime2 = df.format(calendar.getTime());
			if( amPm==0)
				startTime2 += " AM";
			else
				startTime2 += " PM";
			// computeInterval() must run before tempHour(), because it subtracts the previous
			// start's fields, which tempHour() then overwrites with this start.
			computeInterval();
			tempHour();
		} else {
			startTime = SystemClock.uptimeMillis();
			customHandler.removeCallbacks(updateTimerThread);
			endTime = df.format(calendar.getTime());
			if( amPm==0)
				endTime += " AM";
			else
				endTime += " PM";
			// The insert comes first so contraction_id holds the new row's id before record() tags
			// the trash icon with it.
			addToDatabase();
			record();
		}
	}

	private Runnable updateTimerThread = new Runnable() {

		public void run() {
			timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
			updatedTime = timeSwapBuff + timeInMilliseconds;
			// Example: 75,430 ms elapsed gives secs 75, then mins 1 and secs 15, and hundredths
			// 7543 % 100 = 43, shown as "01:15:43". Minutes are not capped, so exactly one hour
			// reads "60:00:00".
			int secs = (int) (updatedTime / 1000);
			int mins = secs / 60;
			secs = secs % 60;
			int hundredths = (int) (updatedTime / 10 % 100);

			duration = String.format("%02d", mins) + ":"
					+ String.format("%02d", secs) + ":"
					+ String.format("%02d", hundredths);
			txtContractTimer.setText(duration);
			// Re-posting with no delay keeps the display updating on every looper pass until
			// removeCallbacks is called on stop or in onDestroy.
			customHandler.postDelayed(this, 0);
		}
	};

	private void contractionTimer(int tick) {
		if (tick % 2 == 1) {
			startTime = SystemClock.uptimeMillis();
			customHandler.post(updateTimerThread);
		} else {
			startTime = SystemClock.uptimeMillis();
			customHandler.removeCallbacks(updateTimerThread);
		}
	}

	private void calendar(int tick) {
		calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
		int amPm = calendar.get(Calendar.AM_PM);
		if (tick % 2 == 1) {
			startTime2 = df.format(calendar.getTime());
			if( amPm==0)
				startTime2 += " AM";
			else
				startTime2 += " PM";
		} else {
			endTime = df.format(calendar.getTime());
			if( amPm==0)
				endTime += " AM";
			else
				endTime += " PM";
		}

	}

	private void record() {
		// A contraction with no computed interval shows dashes in that column. The field keeps the
		// dashes until the next start overwrites it.
		if (TextUtils.isEmpty(interval)) {
			interval = "------";
		}

		TableLayout.LayoutParams params = new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each entry uses two rows: row holds the data cells and the trash icon, and row2 holds a
		// thin divider. Both are captured so a delete can remove them together.
		final TableRow row = new TableRow(getActivity());
		final TableRow row2 = new TableRow(getActivity());
		int padding = UtilsApp.getDPValue(2);
		int text_size = UtilsApp.getSPValue(8);

		row.setLayoutParams(params);
		row2.setLayoutParams(params);
		// Width 0 with weight 0.2 splits the row's spare width evenly among the four text cells,
		// which all share this one params object.
		TableRow.LayoutParams rparams = new TableRow.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 0.2f);

		TextView textView = new TextView(getActivity());
		textView.setText(startTime2);
		textView.setLayoutParams(rparams);
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setTextAppearance(getActivity(),
				android.R.style.TextAppearance_Small);
		textView.setTextSize(text_size);
		textView.setTextColor(getActivity().getResources().getColor(
				R.color.light_blue_green));

		TextView textView2 = new TextView(getActivity());
		textView2.setText(endTime);
		textView2.setLayoutParams(rparams);
		textView2.setPadding(padding, padding, padding, padding);
		textView2.setGravity(Gravity.CENTER);
		textView2.setTextAppearance(getActivity(),
				android.R.style.TextAppearance_Small);
		textView2.setTextSize(text_size);
		textView2.setTextColor(getActivity().getResources().getColor(
				R.color.light_blue_green));

		TextView textView3 = new TextView(getActivity());
		textView3.setText(duration);
		textView3.setLayoutParams(rparams);
		textView3.setPadding(padding, padding, padding, padding);
		textView3.setGravity(Gravity.CENTER);
		textView3.setTextAppearance(getActivity(),
				android.R.style.TextAppearance_Small);
		textView3.setTextSize(text_size);
		textView3.setTextColor(getActivity().getResources().getColor(
				R.color.light_blue_green));

		TextView textView4 = new TextView(getActivity());
		textView4.setText(interval);
		textView4.setGravity(Gravity.CENTER);
		textView4.setLayoutParams(rparams);
		textView4.setPadding(padding, padding, padding, padding);
		textView4.setTextAppearance(getActivity(),
				android.R.style.TextAppearance_Small);
		textView4.setTextSize(text_size);
		textView4.setTextColor(getActivity().getResources().getColor(
				R.color.light_blue_green));

		final ImageView imgTrash = new ImageView(getActivity());
		TableRow.LayoutParams imgParams = new TableRow.LayoutParams(
				UtilsApp.getDPValue(30), UtilsApp.getDPValue(30));
		imgParams.gravity = Gravity.CENTER;
		// padding is now 5 dp and is reused for both the icon's padding and the divider's margins
		// below.
		padding = UtilsApp.getDPValue(5);
		imgTrash.setPadding(padding, padding, padding, padding);
		imgTrash.setImageResource(R.drawable.blue_trash);
		imgTrash.setTag(contraction_id);
		imgTrash.setLayoutParams(imgParams);
		imgTrash.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the id in effect when the row was drawn. A null contraction_id leaves
				// the tag null, so tapping that icon opens no dialog.
				if (imgTrash.getTag() != null) {
					String tmp = imgTrash.getTag().toString();
					Alert(tmp, row, row2);
				}
			}
		});

		// The divider spans the row, takes its height from the viewH dimension and has weight 1.
		rparams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.viewH), 1);
		rparams.setMargins(padding, padding, padding, padding);
		View view = new View(getActivity());
		view.setLayoutParams(rparams);
		view.setBackgroundResource(R.color.black_fade);

		row.addView(textView);
		row.addView(textView2);
		row.addView(textView3);
		row.addView(textView4);
		row.addView(imgTrash);

		row2.addView(view);

		tlContractHistory.addView(row);
		tlContractHistory.addView(row2);

	}

	/**
	 * Each stored row is loaded into the same fields the timer uses and then drawn by record(), so
	 * those fields keep the last row's values afterwards; interval is cleared so the next first
	 * contraction shows dashes.
	 */
	private void readDatabase() {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// The query passes all nulls, so it reads every column and row with no ordering clause,
		// and entries are drawn in the order the cursor returns them.
		Cursor cursor = db.query("contraction", null, null, null, null, null,
				null);

		while (cursor.moveToNext()) {
			startTime2 = cursor.getString(cursor.getColumnIndex("start_time"));
			endTime = cursor.getString(cursor.getColumnIndex("end_time"));
			interval = cursor.getString(cursor.getColumnIndex("interval"));
			contraction_id = cursor.getString(cursor
					.getColumnIndex("contraction_id"));
			duration = cursor.getString(cursor.getColumnIndex("duration"));

			record();
		}
		cursor.close();
		interval = "";
	}

	public void Alert(final String contraction_id, final TableRow row,
			final TableRow row2) {
		// YES deletes the database row before removing both table rows, while NO only dismisses
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("DELETE");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage("Are you sure you want to delete?");
		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Delete entry &
						// refresh dynamic table
						deleteFromDB(contraction_id);
						tlContractHistory.removeView(row);
						tlContractHistory.removeView(row2);
					}
				});

		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	public void deleteFromDB(String contraction_id) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String where = "contraction_id = ?";
		String[] whereArgs = { contraction_id };
		// Matches rows whose contraction_id equals the icon's tag. The id is bound as an argument
		// rather than joined into the SQL text.
		db.delete("contraction", where, whereArgs);
	}

	private void addToDatabase() {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("start_time", startTime2);
		values.put("end_time", endTime);
		values.put("duration", duration);
		values.put("interval", interval);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and its string form
		// becomes the tag later used for deletion.
		contraction_id = String.valueOf(db.insert("contraction", null, values));
	}

	private void tempHour() {
		// Saves this start's 24-hour clock fields as the baseline for the next computeInterval().
		tHour = calendar.get(Calendar.HOUR_OF_DAY);
		tMin = calendar.get(Calendar.MINUTE);
		tSec = calendar.get(Calendar.SECOND);
	}

	/**
	 * Interval runs from the previous start to this start, borrowing across seconds and minutes.
	 * Example: a previous start at 10:59:50 and now 11:00:10 gives iSec 20, nMin -1, then iMin 0
	 * and iHour 0, so "00m20s". Hours are folded into minutes, and a start after midnight wraps
	 * them: 23:59:50 to 00:00:10 also gives "00m20s".
	 */
	private void computeInterval() {
		// Skipped on the first start after the view is made. interval then keeps the empty value
		// readDatabase() left, so record() shows dashes.
		if (interv != 0) {
			nHour = calendar.get(Calendar.HOUR_OF_DAY);
			nMin = calendar.get(Calendar.MINUTE);
			nSec = calendar.get(Calendar.SECOND);
			if (nSec < tSec) {
				nMin = nMin - 1;
				iSec = nSec + 60 - tSec;
			} else {
				iSec = nSec - tSec;
			}

			if (nMin < tMin) {
				nHour = nHour - 1;
				iMin = nMin + 60 - tMin;
			} else {
				iMin = nMin - tMin;
			}

			// Adding 24 before the modulo keeps the hour difference non-negative when the clock
			// has passed midnight.
			iHour = (nHour - tHour + 24) % 24;
			interval = String.format("%02d", (iHour * 60) + iMin) + "m"
					+ String.format("%02d", iSec) + "s";
		}
		interv++;
	}
}
