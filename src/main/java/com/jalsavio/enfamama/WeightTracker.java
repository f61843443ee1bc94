/*
 * Records one weight and waist entry with a date in a local SQLite table, and shows the signed-in
 * Facebook user's profile picture in the action bar. The form starts with today's date, and
 * tapping any of the three date fields opens a picker dialog that rewrites them. Save checks that
 * weight and waist are filled in, logs an analytics event, inserts the row, returns RESULT_OK and
 * closes the screen. The menu item with the profile picture is only visible while a Facebook
 * session is open, and its picture is filled in by an asynchronous Graph request.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeightTracker extends Activity implements View.OnClickListener {
	Calendar calendar;
	Button btnSave;
	/**
	 * These default-locale formatters only format the date chosen in the picker: "MMMM" gives the
	 * full month name, while "dd" pads the day to two digits, so day 5 becomes "05".
	 */
	SimpleDateFormat monthView = new SimpleDateFormat("MMMM");
	SimpleDateFormat dayView = new SimpleDateFormat("dd");
	SimpleDateFormat yearView = new SimpleDateFormat("yyyy");
	/**
	 * Indexed directly by Calendar.MONTH, which counts from zero, so MONTH 0 maps to "January".
	 */
	String[] months = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };

	String strMonth, strDay, strYear, date, weight, waist;
	TextView lblWeightInput, lblWaistInput, lblDateInput;
	EditText txtMonthInput, txtDayInput, txtYearInput, txtWeightInput,
			txtWaistInput;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so an analytics session lasts only while the
		// activity is visible.
		FlurryAgent.onStartSession(this, UtilsApp.FlurryAPIKey);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstaceState) {
		super.onCreate(savedInstaceState);
		setContentView(R.layout.activity_weight_input);
		getActionBar().setHomeButtonEnabled(true);
		// initValues must run after setContentView, because every findViewById call inside it
		// needs the inflated layout.
		initValues();
	}

	public void initValues() {
		this.setTitle("Weight Tracker");

		calendar = Calendar.getInstance();

		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int year = calendar.get(Calendar.YEAR);

		strMonth = months[month];
		// String.valueOf leaves the day unpadded, so day 5 shows as "5" here but as "05" after a
		// pick, since the picker path uses "dd".
		strDay = String.valueOf(day);
		strYear = String.valueOf(year);

		
		lblWeightInput = (TextView) findViewById(R.id.lblWeightInput);
		lblWaistInput = (TextView) findViewById(R.id.lblWaistInput);
		lblDateInput = (TextView) findViewById(R.id.lblDateInput);

		txtWeightInput = (EditText) findViewById(R.id.txtWeightInput);
		txtWaistInput = (EditText) findViewById(R.id.txtWaistInput);
		txtMonthInput = (EditText) findViewById(R.id.txtMonthInput);
		// The month, day and year fields each route clicks to onClick, which opens the date picker
		// for all three.
		txtMonthInput.setOnClickListener(this);
		txtMonthInput.setText(strMonth);
		txtDayInput = (EditText) findViewById(R.id.txtDayInput);
		txtDayInput.setOnClickListener(this);
		txtDayInput.setText(strDay);
		txtYearInput = (EditText) findViewById(R.id.txtYearInput);
		txtYearInput.setOnClickListener(this);
		txtYearInput.setText(strYear);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every date field opens the same picker, and the picker always rewrites all three fields
		// together.
		if ((v.getId() == R.id.txtMonthInput)
				|| (v.getId() == R.id.txtDayInput)
				|| (v.getId() == R.id.txtYearInput)) {
			showDatePicker();
		}
		if (v.getId() == R.id.btnSave) {
			validate();
		}
	}

	/**
	 * Both fields are checked before giving up, so both errors can show at once; only emptiness is
	 * checked and the text is not parsed as a number.
	 */
	private void validate() {
		boolean val = true;

		if (txtWeightInput.getText().length() == 0) {
			txtWeightInput.setError("Please input your weight");
			val = false;
		}
		if (txtWaistInput.getText().length() == 0) {
			txtWaistInput.setError("Please input your waistline");
			val = false;
		}
		// The row is inserted before setResult and finish, so a caller that reacts to RESULT_OK
		// sees the new entry.
		if (val) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Action", "Add Weight");
			FlurryAgent.logEvent("Weight Tracker", params);
			addToDatabase();
			setResult(RESULT_OK);
			finish();
		}

	}

	private void addToDatabase() {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The date is stored as display text such as "<month> <day>, <year>", in whatever format
		// the fields hold at that moment, padded or not.
		date = txtMonthInput.getText() + " " + txtDayInput.getText() + ", "
				+ txtYearInput.getText();
		weight = txtWeightInput.getText().toString();
		waist = txtWaistInput.getText().toString();

		values.put("date", date);
		values.put("weight", weight);
		values.put("waist", waist);
		// All three values go into weight_table as strings, in the columns date, weight and waist.
		db.insert("weight_table", null, values);
	}

	private void showDatePicker() {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		// The view is inflated without a parent because the dialog supplies its own container
		// through setView.
		View customView = inflater.inflate(R.layout.datepicker, null);
		dialogBuilder.setView(customView);
		calendar = Calendar.getInstance();
		final DatePicker datePicker = (DatePicker) customView
				.findViewById(R.id.dialog_datepicker);
		final TextView dateTextView = (TextView) customView
				.findViewById(R.id.dialog_dateview);
		SimpleDateFormat dateViewFormatter = new SimpleDateFormat(
				"EEEE, MMM dd, yyyy", Locale.US);
		SimpleDateFormat dialog = new SimpleDateFormat("MMM - dd - yyyy",
				Locale.US);

		dialogBuilder.setTitle("Choose a date");

		Calendar choosenDate = Calendar.getInstance();
		// get the current day
		int year = choosenDate.get(Calendar.YEAR);
		int month = choosenDate.get(Calendar.MONTH);
		int day = choosenDate.get(Calendar.DAY_OF_MONTH);

		// display the current day on the textView
		Calendar dateToDisplay = Calendar.getInstance();
		dateToDisplay.set(year, month, day);

		// The header shows today's date in US English as "EEEE, MMM dd, yyyy", not the date
		// already in the form.
		dateTextView.setText(dateViewFormatter.format(dateToDisplay.getTime()));

		dialogBuilder.setPositiveButton("Choose",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar choosen = Calendar.getInstance();
						// Only the year, month and day come from the picker; the time of day left
						// from getInstance is never formatted.
						choosen.set(datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth());

						txtMonthInput.setText(monthView.format(choosen
								.getTime()));
						txtDayInput.setText(dayView.format(choosen.getTime()));
						txtYearInput.setText(yearView.format(choosen.getTime()));

						dialog.dismiss();
					}
				});

		AlertDialog dialog_ = dialogBuilder.create();
		dialog_.show();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// get fb menu item
		getMenuInflater().inflate(R.menu.main_with_fb, menu);

		// load pp for fb on menu item
		ProfilePictureView ppv = (ProfilePictureView) menu
				.findItem(R.id.action_fb_profile).getActionView()
				.findViewById(R.id.selection_profile_pic);
		// The profile request is started when the menu is first built, and the picture appears
		// later when the callback runs.
		makeMeRequest(Session.getActiveSession(), ppv);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Fetches the current user through the given session and sets the user id on the picture view,
	 * which loads that user's photo.
	 */
	private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
		// Make an API call to get user data and define a
		// new callback to handle the response.
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// Only apply the result if the session is still current
						if (session == Session.getActiveSession()) {
							if (user != null) {
								// A null user means the request failed or returned no user, so the
								// picture is left unchanged.
								ppv.setProfileId(user.getId());
							}
						}
					}
				});
		request.executeAsync();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_fb_profile);
		View view = menu.findItem(R.id.action_fb_profile).getActionView();

		// Load owner profile photo

		ProfilePictureView ppv = (ProfilePictureView) view
				.findViewById(R.id.selection_profile_pic);

		Session session = Session.getActiveSession();
		// With no open session the item is hidden and no request is made; with one, the picture is
		// requested again each time the menu is prepared.
		if (session != null && session.isOpened()) {
			// If the session is open, make an API call to get user data
			// and define a new callback to handle the response
			makeMeRequest(Session.getActiveSession(), ppv);

			item.setVisible(true);
			view.setVisibility(View.VISIBLE);
		} else {
			item.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

}
