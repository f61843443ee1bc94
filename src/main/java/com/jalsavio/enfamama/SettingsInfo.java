/*
 * Collects the user's name, email and a date, lets a Facebook login fill in name and email, and
 * records whether the terms were accepted before moving on to the main screen. loadData reads the
 * stored preferences into the form at creation, and tapping Get Started writes them back. Status
 * is set to 1 only when the form passes and a date was picked in this screen's dialog; then
 * MainActivity starts and this screen finishes. Facebook login goes through a UiLifecycleHelper
 * whose status callback, once a session is open, fetches the user into the fields and preferences.
 * The terms checkbox state lives in the termsIsCheck preference, which counts as checked when
 * unset.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SettingsInfo extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	Button btnGetStarted, btnLogin, btnLogout;
	TextView lblHeader, lblHeaderDesc, lblName, lblEmail, lblDueDate, lblLMP;
	RadioButton radioDueDate, radioLMP;
	EditText txtName, txtEmail, txtDate;
	LinearLayout linDueDate, linLMP;
	
	ImageButton imageButtonTermsCheck;

	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * formValid is rebuilt on each Get Started tap. termsAppearOnce makes sure the terms screen
	 * opens at most once for this activity instance.
	 */
	boolean formValid = true, termsAppearOnce = false;
	/**
	 * Only the date dialog's Choose button sets this, so a date restored from preferences does not
	 * count as chosen and Get Started keeps asking for one.
	 */
	boolean dateChosen = false;
	/**
	 * category 0 means no choice and blocks the date picker. 1 sets a minimum date and runs the
	 * 284-day check, and any other value sets a maximum date instead. The shown code assigns only
	 * 2, from the LMP radio and its row.
	 */
	int category = 0, iChoosenDay;

	/**
	 * date holds the long display form saved as choosenDate. date2 and strChoosenDate hold the
	 * MM/dd/yyyy form; computeDates parses date2, and strChoosenDate is saved as "date".
	 * strChoosenMonth holds the full month name.
	 */
	String date, date2, strChoosenDate, strChoosenMonth;

	private UiLifecycleHelper uiHelper;
	Calendar calendar;

	/**
	 * Every Facebook session state change, including the one at the end of login, goes to
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, UtilsApp.FlurryAPIKey);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings_info);
		 Map<String, String> params = new HashMap<String, String>();
		params.put("Settings", "Login");
		 
		 FlurryAgent.logEvent("View Settings", params);
		// The helper is given the status callback, so the login flow reports back through
		// onSessionStateChange.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		initValues();
		
		// Refreshing the menu runs onPrepareOptionsMenu, which switches the login and logout
		// buttons. It has to come after initValues has bound those buttons.
		invalidateOptionsMenu();
		
		// Because the preference defaults to true, a user who never touched the box sees it
		// checked.
		if(preferences.getBoolean("termsIsCheck", true))
			imageButtonTermsCheck.setBackgroundResource(R.drawable.terms_box_checked);
		else
			imageButtonTermsCheck.setBackgroundResource(R.drawable.terms_box);	
	}

	private void initValues() {

		lblHeader = (TextView) findViewById(R.id.lblHeader);
		lblHeaderDesc = (TextView) findViewById(R.id.lblHeaderDesc);
		lblName = (TextView) findViewById(R.id.lblName);
		lblEmail = (TextView) findViewById(R.id.lblEmail);
		lblLMP = (TextView) findViewById(R.id.lblLMP);

		txtName = (EditText) findViewById(R.id.txtName);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtDate = (EditText) findViewById(R.id.txtDate);
		txtDate.setOnClickListener(this);

		btnGetStarted = (Button) findViewById(R.id.btnGetStarted);
		btnGetStarted.setOnClickListener(this);

		radioLMP = (RadioButton) findViewById(R.id.radioLMP);
		// The listener is registered before loadData checks the radio, so that check can already
		// set category through onCheckedChanged.
		radioLMP.setOnCheckedChangeListener(this);

		linLMP = (LinearLayout) findViewById(R.id.linLMP);
		linLMP.setOnClickListener(this);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);

		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(this);
		
		imageButtonTermsCheck = (ImageButton) findViewById(R.id.imageButtonTerms);
		imageButtonTermsCheck.setOnClickListener(this);

		// loadData must run last because it writes into the views bound above.
		loadData();

	}

	private void initProfile(GraphUser user) {
		String email = "";
		String name = user.getFirstName() + " " + user.getLastName();
		try {
			// When the user map has no email entry, toString on the null value throws, the
			// exception is caught, and the field is left empty.
			email = user.asMap().get("email").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		txtName.setText(name);
		txtEmail.setText(email);
	}

	private void loadData() {
		txtName.setText(preferences.getString("name", null));
		txtEmail.setText(preferences.getString("email", null));
		category = preferences.getInt("category", 0);

		// If the radio was unchecked, checking it here fires onCheckedChanged and sets category to
		// 2, which replaces the stored value read just above.
		radioLMP.setChecked(true);

		date = preferences.getString("choosenDate", null);

		strChoosenDate = preferences.getString("date", null);
		strChoosenMonth = preferences.getString("month", null);
		iChoosenDay = preferences.getInt("day", 0);

		txtDate.setText(preferences.getString("choosenDate", null));

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the LMP radio is handled. Unchecking it leaves category unchanged.
		if (isChecked && buttonView == radioLMP) {
			radioLMP.setChecked(true);
			category = 2;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_with_fb, menu);

	    ProfilePictureView ppv = (ProfilePictureView) menu.findItem(R.id.action_fb_profile).getActionView().findViewById(R.id.selection_profile_pic);
        	
        return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		MenuItem item =  menu.findItem(R.id.action_fb_profile);
        ProfilePictureView ppv = (ProfilePictureView) menu.findItem(R.id.action_fb_profile).getActionView().findViewById(R.id.selection_profile_pic);
        Session session = Session.getActiveSession();

        // An open session hides Login, shows Logout and fetches the profile picture again. Any
        // other state shows Login and hides both Logout and the profile item.
        if(session != null && session.isOpened()) {
        	makeMeRequest(Session.getActiveSession(), ppv);
            item.setVisible(true);
            btnLogin.setVisibility(View.GONE);
            btnLogout.setVisibility(View.VISIBLE);
        } else {
        	item.setVisible(false);
        	btnLogin.setVisibility(View.VISIBLE);
        	btnLogout.setVisibility(View.GONE);
        }

        return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		// These locals shadow the fields but open the same default preferences.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = preferences.edit();

		if (v.getId() == R.id.btnGetStarted) {
			formValid = true;

			// Checks if fields are valid
			if (TextUtils.isEmpty(txtName.getText())) {
				txtName.setError("Please input your name!");
				formValid = false;
			}

			if (TextUtils.isEmpty(txtEmail.getText())) {
				txtEmail.setError("Please input your email!");
				formValid = false;
			}

			if (!radioLMP.isChecked()) {
				formValid = false;

				Toast toast = Toast.makeText(getApplicationContext(),
						"Please pick from Due Date or LMP", Toast.LENGTH_SHORT);
				toast.show();
			}

			if (txtDate.getText().equals("Select Date")) {
				formValid = false;
				txtDate.setError("Please select a date");
				Toast toast = Toast.makeText(getApplicationContext(),
						txtDate.getText(), Toast.LENGTH_SHORT);
				toast.show();
			}
			
			// Unaccepted terms show a notice and fail the form.
			if(!preferences.getBoolean("termsIsCheck", true))
			{
				formValid = false;
				showAlertDialogTerms();
			}

			// Everything below is saved on every tap, whether or not the form passed the checks
			// above; only status waits for a passing form.
			editor.putInt("monthsnotifcount", 9);
			editor.putInt("article", 0);
			editor.putInt("nutrients", 0);
			editor.putInt("bumpselfie", 0);
			editor.putInt("checklist", 0);
			editor.putString("notifmonth", "");
			editor.putString("name", txtName.getText().toString());
			editor.putString("email", txtEmail.getText().toString());
			editor.putInt("category", category);

			editor.putString("date", strChoosenDate);
			editor.putString("month", strChoosenMonth);
			editor.putInt("day", iChoosenDay);

			editor.putString("choosenDate", date);

			editor.apply();

			// A failed form with a chosen date ends here silently, since the errors were already
			// shown above. Without a chosen date the user gets the toast whether or not the other
			// checks passed.
			if (formValid == true && dateChosen == true) {
				editor.putInt("status", 1).apply();
				toMain();
			} else if(dateChosen == false){
				Toast toast = Toast.makeText(getApplicationContext(),
						"Please select a date", Toast.LENGTH_SHORT);
				toast.show();
			}
		}

		// Tapping the row acts the same as tapping the LMP radio.
		if (v.getId() == R.id.linLMP) {
			radioLMP.setChecked(true);
			category = 2;

		}

		if (v.getId() == R.id.txtDate) {
			showDatePicker();
		}

		if (v.getId() == R.id.btnLogin) {
			login();
		}

		if (v.getId() == R.id.btnLogout) {
			logout();
		}
		
		// The terms box toggles. Unchecking only stores false. Checking stores true and, the first
		// time in this activity instance, also opens the terms screen.
		if (v.getId() == R.id.imageButtonTerms) {
			if(preferences.getBoolean("termsIsCheck", true))
			{
				imageButtonTermsCheck.setBackgroundResource(R.drawable.terms_box);
				editor.putBoolean("termsIsCheck", false);
				editor.apply();
			}
			else
			{
				if(!termsAppearOnce)
				{
					Intent intent = new Intent(this, TermsAndConditions.class);
					startActivity(intent);
					termsAppearOnce = true;
				}
				imageButtonTermsCheck.setBackgroundResource(R.drawable.terms_box_checked);
				editor.putBoolean("termsIsCheck", true);
				editor.apply();
			}
		}
	}

	public void logout() {
		Session session = Session.getActiveSession();
		// Closing an open session clears its token and switches the buttons back. A session that
		// is already closed only gets the menu refresh below.
		if (session != null) {
			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
				btnLogin.setVisibility(View.VISIBLE);
				btnLogout.setVisibility(View.GONE);
			}
		} else {
			// With no active session, a fresh one is made active and cleared, so any stored token
			// information is wiped as well.
			session = new Session(getApplicationContext());
			Session.setActiveSession(session);
			session.closeAndClearTokenInformation();
		}
		invalidateOptionsMenu();
	}

	private void toMain() {
		// finish only schedules this screen to close, so the startActivity call that follows still
		// runs.
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	// DatePicker
	private void showDatePicker() {
		// The picker needs a category first, because the category decides whether today is the
		// lower or the upper bound.
		if (category != 0) {
			LayoutInflater inflater = getLayoutInflater();
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			View customView = inflater.inflate(R.layout.datepicker, null);
			dialogBuilder.setView(customView);
			calendar = Calendar.getInstance();
			final DatePicker datePicker = (DatePicker) customView
					.findViewById(R.id.dialog_datepicker);
			final TextView dateTextView = (TextView) customView
					.findViewById(R.id.dialog_dateview);

			final SimpleDateFormat dateViewFormatter = new SimpleDateFormat(
					"EEEE, MMMM dd, yyyy", Locale.US);
			final SimpleDateFormat formatter = new SimpleDateFormat(
					"MMM - dd - yyyy", Locale.US);
			final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
			
			final SimpleDateFormat format2 = new SimpleDateFormat("MMMM");

			Calendar minDate = Calendar.getInstance();
			Calendar maxDate = Calendar.getInstance();
			// Formatting and then parsing with a pattern that has no time drops the time of day,
			// so the bound falls at midnight of today.
			try {
				minDate.setTime(formatter.parse(formatter.format(minDate
						.getTime())));
				maxDate.setTime(formatter.parse(formatter.format(minDate
						.getTime())));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Category 1 forbids past dates. Every other category forbids future ones.
			if (category == 1) {
				datePicker.setMinDate(minDate.getTimeInMillis());
			} else {
				datePicker.setMaxDate(maxDate.getTimeInMillis());

			}

			Calendar choosenDate = Calendar.getInstance();

			int year = choosenDate.get(Calendar.YEAR);
			int month = choosenDate.get(Calendar.MONTH);
			int day = choosenDate.get(Calendar.DAY_OF_MONTH);

			// The header starts out on today's date, written as weekday, month name, day and year.
			Calendar dateToDisplay = Calendar.getInstance();
			dateToDisplay.set(year, month, day);
			String strCalendarDate = dateViewFormatter.format(dateToDisplay
					.getTime());
			dateTextView.setText(strCalendarDate);

			dialogBuilder.setPositiveButton("Choose",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// choosen keeps the current time of day, which none of the formats
							// below print.
							Calendar choosen = Calendar.getInstance();
							choosen.set(datePicker.getYear(),
									datePicker.getMonth(),
									datePicker.getDayOfMonth());
							date = dateViewFormatter.format(choosen.getTime());
							date2 = format.format(choosen.getTime());

							txtDate.setText(date);

							
							dateChosen = true;
									
							
							strChoosenDate = format.format(choosen.getTime());
							strChoosenMonth = format2.format(choosen.getTime());

							iChoosenDay = datePicker.getDayOfMonth();

							dialog.dismiss();

							// computeDates parses date2, so it has to run after date2 is set
							// above.
							if (category == 1) {
								computeDates();
							}
						}
					});
			AlertDialog alertDialog = dialogBuilder.create();
			alertDialog.show();
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Please select between Due Date and LMP",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	// Counts the days if more than 9 months and 2 weeks
	private void computeDates() {
		// Both dates are parsed at midnight, so diff is in whole days. For example, a pick 285
		// days ahead warns and 284 does not. Rounding keeps whole days across a daylight-saving
		// shift. A parse failure shows nothing.
		long diff = 1;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar calendar = Calendar.getInstance();
		String cDate = format.format(calendar.getTime());
		try {
			Date d1 = format.parse(cDate);
			Date d2 = format.parse(date2);
			diff = d2.getTime() - d1.getTime();
			
			long diffday = Math.round(diff / (24.0 * 60 * 60 * 1000));
			if (diffday > 284) {
				Toast.makeText(
						getApplicationContext(),
						"You choose a date over than 9 months and 2 weeks\n",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
		}

	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Only an open session triggers the profile fetch. Opening and closed states are ignored.
		if (session != null && session.isOpened()) {
			makeMeRequest(session);
		}
	}
	/**
	 * This variant only sets the action bar profile picture. The variant below fills the form.
	 */
	private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// If the response is successful
						if (session == Session.getActiveSession()) {
							if (user != null) {
								ppv.setProfileId(user.getId());
							}
						}
					}
				});
		request.executeAsync();
	}

	private void makeMeRequest(final Session session) {
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// The user's name and email are copied into the form only when a user came
						// back.
						if (user != null) {
							initProfile(user);

							Toast toast = Toast.makeText(getApplicationContext(),
									"LOG IN SUCCESFUL", Toast.LENGTH_SHORT);
							toast.show();
						}
						 // These steps run on every reply, even one without a user. In that case
						 // the Login event is still logged and the current field text is saved
						 // unchanged.
						 Map<String, String> params = new HashMap<String, String>();
						 params.put("Type", "Facebook");
							
							FlurryAgent.logEvent("Login", params);
						editor.putString("name", txtName.getText().toString());
						editor.putString("email", txtEmail.getText().toString());

						editor.apply();
					}
				});
		request.executeAsync();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			rtn = true;
			break;

		default:
			rtn = super.onOptionsItemSelected(item);
			break;
		}

		return rtn;
	}

	public void login() {
		Session session = Session.getActiveSession();

		// A missing or closed session is replaced with a new active one before opening.
		if (session == null || session.isClosed()) {
			session = new Session(this);
			Session.setActiveSession(session);
		}

		// A closed session is replaced above, so only an open session is left as is.
		if (!session.isOpened() && !session.isClosed()) {
			// Read permissions for basic info and email are requested, so initProfile can read the
			// email. The same status callback receives the result.
			session.openForRead(new Session.OpenRequest(this)
					.setPermissions(Arrays.asList("basic_info", "email"))
					.setCallback(callback));
					
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result on to the active session lets a login that went to another activity
		// finish.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
		Log.d("Settings", "XCZC");
		// After every activity result the buttons and menu are updated if the session is now open.
		toLogout();
	}

	private void toLogout() {
		Session session = Session.getActiveSession();
		// A session that is not open leaves the buttons as they are.
		if (session != null && session.isOpened()) {
			btnLogin.setVisibility(View.GONE);
			btnLogout.setVisibility(View.VISIBLE);
			invalidateOptionsMenu();
		}
	}
	
	private void showAlertDialogTerms() {
		// The OK button has an empty handler, so the dialog only closes. Its only use is to tell
		// the user why Get Started failed.
		AlertDialog alertDialog = new AlertDialog.Builder(SettingsInfo.this).create();

        // Setting Dialog Message
        alertDialog.setMessage("You must read and agree to the Terms and Conditions");

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
        });

        // Showing Alert Message
        alertDialog.show();
	}

}
