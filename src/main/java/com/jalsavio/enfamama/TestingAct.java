/*
 * Shows, on the first-trimester article layout, the whole number of days from today to the "date"
 * preference. Before that it toasts today's date and the stored date, month and day values.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TestingAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_first);
		
		TextView h1desc = (TextView) findViewById(R.id.head1_desc);
		initValues();
	}
	 private void initValues(){
		  SharedPreferences preferences;
		 preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
		 // Locale.US keeps the MM/dd/yyyy pattern reading the same digits whatever the device
		 // locale is.
		 SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		 
		 Calendar cal = Calendar.getInstance();
		 TextView dateDifference = (TextView) findViewById(R.id.dateDifference);
		
		 // Today is formatted here and parsed back below, so both Dates fall at midnight and their
		 // difference is whole days. For example, a delivery date two weeks ahead shows 14, and a
		 // past one shows a negative count.
		 String currentDate = sdf.format(cal.getTime());
		 String date = preferences.getString("date", null);
		 String month = preferences.getString("month", null);
		 // Read only for the toast below; it defaults to 0 when unset.
		 int day = preferences.getInt("day", 0);	 

		 Toast.makeText(getApplicationContext(), currentDate, Toast.LENGTH_SHORT).show();
		 Toast.makeText(getApplicationContext(), date, Toast.LENGTH_SHORT).show();
		 Toast.makeText(getApplicationContext(), month, Toast.LENGTH_SHORT).show();
		 Toast.makeText(getApplicationContext(), String.valueOf(day), Toast.LENGTH_SHORT).show();

		 try {
			    Date currentdate = sdf.parse(currentDate);
			    Date deliverydate = sdf.parse(date);
			    long diff = deliverydate.getTime() - currentdate.getTime();
			    // 86,400,000 ms per day. Rounding keeps whole days across a daylight-saving change. A
			    // null or unparsable date is caught and leaves the text unchanged.
			    dateDifference.setText(String.valueOf(Math.round(diff/(1000.0*60*60*24))));

			} catch (Exception e) {
			    e.printStackTrace();
			}
		 
	 }
}
