package com.jalsavio.enfamama;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ArrayAdapter;

/**
 * The start: without a profile (status 1) it opens SettingsInfo; otherwise the action bar's list
 * picks the screen shown, and the daily reminder follows the "radioNotif" setting.
 */
public class MainActivity extends Activity implements ActionBar.OnNavigationListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	String[] titles = { "Home", "Bump Selfie", "Music", "Baby Names", "Articles", "Nutrition",
			"Checklist", "Weight Tracker", "Kick Counter", "Contraction Timer", "Settings", "References" };

	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (preferences.getInt("status", 0) != 1) {
			startActivity(new Intent(this, SettingsInfo.class));
			finish();
			return;
		}
		preferences.registerOnSharedPreferenceChangeListener(this);
		setAlarm();

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(new ArrayAdapter<String>(actionBar.getThemedContext(),
				android.R.layout.simple_spinner_dropdown_item, titles), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		Fragment[] fragments = { new FragmentHome(), new FragmentBumpSelfieTracker(), new FragmentMusic(),
				new FragmentNameGenerator(), new FragmentArticles(), new FragmentNutrition(),
				new FragmentChecklist(), new FragmentWeightTracker(), new FragmentKickCounter(),
				new FragmentContraction(), new FragmentSettings(), new FragmentReferences() };
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragments[itemPosition]).commit();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_with_fb, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("radioNotif".equals(key))
			setAlarm();
	}

	/**
	 * Sets the daily reminder for AlarmReceiver while "radioNotif" is 1 and cancels it when 0.
	 */
	private void setAlarm() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class), 0);
		if (preferences.getInt("radioNotif", 1) == 1)
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
		else
			alarmManager.cancel(pendingIntent);
	}
}
