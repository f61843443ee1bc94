/*
 * Counts taps on a panel as kicks, times each counting session, and keeps a history table of
 * sessions stored in the kick_counter database table. Each tap goes through startTimer; on a
 * session's first tap it starts a main-looper timer and, through calendar, notes the date and
 * start time. The tenth tap, or the timer reaching sixty minutes, ends the session in StopKick,
 * which saves it with addToDatabase and draws it with record. The fields date, startTime2, out,
 * iKick and kick_id are shared scratch values: the timer, calendar, readDatabase and addToDatabase
 * fill them, and record reads them and then zeroes iKick. Each history row's trash icon leads
 * through Alert to deleteFromDB.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FragmentKickCounter extends Fragment{

	TextView kick_desc, taptokick, txtKickNum, txtKickCounter, lblKickHistory;
	TextView lblDateK, lblStartK, lblDurationK, lblKicksK;
	
	LinearLayout linKickCounter;
	
	/**
	 * tick counts taps in the current session, and only the value 1 is tested, to spot a session's
	 * first tap. StopKick sets it back to 0, so the next tap starts a new session.
	 */
	int tick = 0;
	/**
	 * Kick count that is shown, saved and drawn. record resets it to 0 after drawing a row, so
	 * each session and each row loaded from the database starts from zero.
	 */
	int iKick = 0;

	/**
	 * Uptime in milliseconds at the session's first tap; the timer measures elapsed time from it.
	 */
	long startTime = 0L;

	long timeSwapBuff = 0L;

	long timeInMilliseconds = 0L;

	long updatedTime = 0L;

	Calendar calendar;

	private Handler customHandler;
	/**
	 * Date and start time are set on a session's first tap. duration is the live timer text with
	 * hundredths.
	 */
	String date = "", startTime2 = "", duration ="";
	int test = 0;

	public void onStart(){
	    super.onStart();
	    FlurryAgent.onStartSession(getActivity(), UtilsApp.FlurryAPIKey);
	}

	public void onStop(){
	    super.onStop();
	    FlurryAgent.onEndSession(getActivity());
	}

	public void onDestroy(){
	    super.onDestroy();
	    // Stops the self-reposting timer so it doesn't keep running once the fragment is
	    // destroyed.
	    customHandler.removeCallbacks(updateTimerThread);
	}
	
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_kickcounter, container, false);
        
        // Must run before readDatabase, because record adds rows to tlKickHistory, which
        // initValues looks up.
        initValues(rootView);

       
        readDatabase();
        
        return rootView;
    }

    TableLayout tlKickHistory;
    private void initValues(View rootView)
	{
	kick_desc = (TextView) rootView.findViewById(R.id.kick_desc);
	taptokick = (TextView) rootView.findViewById(R.id.taptokick);
	txtKickNum = (TextView) rootView.findViewById(R.id.txtKickNum);
	txtKickCounter = (TextView) rootView.findViewById(R.id.txtKickCounter);
	lblKickHistory = (TextView) rootView.findViewById(R.id.lblKickHistory);
	
	 lblDateK = (TextView) rootView.findViewById(R.id.lblDateK);
	 lblStartK = (TextView) rootView.findViewById(R.id.lblStartK);
	 lblDurationK = (TextView) rootView.findViewById(R.id.lblDurationK);
	 lblKicksK = (TextView) rootView.findViewById(R.id.lblKicksK);

	 
	tlKickHistory = (TableLayout) rootView.findViewById(R.id.tlKickHistory);
	linKickCounter = (LinearLayout) rootView.findViewById(R.id.linKickCounter);
	linKickCounter.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Incremented before startTimer, so the first tap of a session reaches startTimer and
			// calendar with tick == 1.
			tick++;			
			startTimer();
		}
	});


	// Bound to the main looper, so updateTimerThread runs on the UI thread and can set
	// txtKickCounter directly.
	customHandler = new Handler(Looper.getMainLooper());
	}
    
    
	private void startTimer() {
		Map<String, String> Parameters = new HashMap<String, String>();
		Parameters.put("Action", "Start Timer");
		FlurryAgent.logEvent("Kick Counter", Parameters);

		// Only the first tap starts the clock; later taps only raise the count.
		if (tick == 1)
		{
		startTime = SystemClock.uptimeMillis();
		customHandler.postDelayed(updateTimerThread, 0);
		}
		iKick ++;
		// Pads to two digits, so 7 kicks show as "07".
		txtKickNum.setText(String.format("%02d", iKick));
		// Runs after iKick is raised, so the tenth tap already sees iKick == 10 and ends the
		// session.
		calendar();
		
		
		
		
		
	}
	
	private void calendar()
	{
	
		calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
		SimpleDateFormat df2 = new SimpleDateFormat("hh:mm:ss");
		// AM_PM is 0 for AM and 1 for PM. Because "hh" gives a 12-hour clock, the suffix is added
		// by hand; 14:05:09 becomes "02:05:09 PM".
		int amPm = calendar.get(Calendar.AM_PM);
		if (tick == 1)
		{
			date = df.format(calendar.getTime());
			startTime2 = df2.format(calendar.getTime());
			if(amPm == 0){
			startTime2 = startTime2 +" "+"AM";
			}else{
			startTime2 = startTime2 +" "+"PM";		
			}
		}else if (iKick == 10)
		{
			StopKick();
		}
		
	}

	
	private void StopKick()
	{

		// Order matters: addToDatabase needs iKick and out as they stand and sets kick_id, record
		// then tags the trash icon with that kick_id and only afterwards zeroes iKick.
		tick = 0;
		startTime = SystemClock.uptimeMillis();
		customHandler.removeCallbacks(updateTimerThread);
		addToDatabase();
		record();
	}
	
	String out;
	/**
	 * This reposts itself with no delay, so it runs again whenever the main looper is free, until
	 * StopKick or onDestroy removes it.
	 */
	private Runnable updateTimerThread = new Runnable() {

		public void run() {

			
			// Elapsed time since the first tap. With timeSwapBuff at 0, updatedTime equals this
			// value.
			timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

			updatedTime = timeSwapBuff + timeInMilliseconds;

			// Worked example: 125,430 ms gives secs 125, mins 2, secs 5, and hundredths 12543 %
			// 100 = 43, so the display reads "02:05:43".
			int secs = (int) (updatedTime / 1000);
			
			
			int mins = secs / 60 + test;
			secs = secs % 60;
			int hundredths = (int) (updatedTime / 10 % 100);
			duration = ""+String.format("%02d", mins) + ":" + String.format("%02d", secs) + ":" + String.format("%02d", hundredths);
			
			txtKickCounter.setText(duration);
			customHandler.postDelayed(this, 0);	
			// Minutes and seconds only, such as "02:05"; this is the value that is saved and shown
			// in the history.
			out = ""+String.format("%02d", mins) + ":" + String.format("%02d", secs);
			// Caps a session at one hour: the first run that computes 60 minutes ends the session,
			// whatever the kick count.
			if (mins == 60){
				StopKick();
			}

		}	
	};
	
	private void readDatabase()
	{
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Null arguments fetch every column of every row, with no ordering given, so rows are
		// drawn in the order the query returns them.
		Cursor cursor = db.query("kick_counter", null, null, 
				null, null, null, null);
				
		while(cursor.moveToNext()){
				
			date = cursor.getString(cursor.getColumnIndex("date"));
			startTime2 = cursor.getString(cursor.getColumnIndex("start_time"));
			out = cursor.getString(cursor.getColumnIndex("duration"));
			// kicks is stored as text, and parseInt throws NumberFormatException if a stored value
			// is not an integer.
			iKick = Integer.parseInt(cursor.getString(cursor.getColumnIndex("kicks")));
			kick_id = cursor.getString(cursor.getColumnIndex("kick_id"));
			// record reads the fields just loaded from this row, then zeroes iKick before the next
			// row.
			record();
			

		}
		cursor.close();

				
	}
	
	String kick_id;
	private void record(){


		TableLayout.LayoutParams  params = new TableLayout.LayoutParams(
	            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TableRow.LayoutParams rparams2 = new TableRow.LayoutParams(
	            LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.viewH) , 1.0f);

		
		final TableRow row = new TableRow(getActivity());
		final TableRow row2 = new TableRow(getActivity());
		
		int text_size = UtilsApp.getSPValue(8);
		int padding = UtilsApp.getDPValue(5);
		
        row.setLayoutParams(params);
        row2.setLayoutParams(params);
        
        rparams2.setMargins(UtilsApp.getDPValue(5), 0, UtilsApp.getDPValue(5), 5); 
        
	    // Column weights 0.4, 0.3, 0.2 and 0.1 split the row's width between date, start time,
	    // duration and kicks; the trash icon gets a fixed 30dp square.
	    TableRow.LayoutParams rparams = new TableRow.LayoutParams(
	            0, LayoutParams.WRAP_CONTENT, (float) 0.4);
	    TextView textView = new TextView(getActivity());
	    textView.setText(date);
	    textView.setLayoutParams(rparams);
	    textView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
	    textView.setTextSize(text_size);
	    textView.setGravity(Gravity.CENTER);
	    textView.setPadding(padding, padding, padding, padding);
	    textView.setTextColor(getActivity().getResources().getColor(R.color.light_blue_green));
	    
	    TableRow.LayoutParams rparams1 = new TableRow.LayoutParams(
	            0, LayoutParams.WRAP_CONTENT, (float) 0.3);
	    TextView textView2 = new TextView(getActivity());
	    textView2.setText(startTime2);
	    textView2.setLayoutParams(rparams1);
	    textView2.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
	    textView2.setTextSize(text_size);
	    textView2.setGravity(Gravity.CENTER | Gravity.LEFT);
	    textView2.setPadding(padding, padding, padding, padding);
	    textView2.setTextColor(getActivity().getResources().getColor(R.color.light_blue_green));
	    
	    TableRow.LayoutParams rparams3 = new TableRow.LayoutParams(
	    		0, LayoutParams.WRAP_CONTENT, (float) 0.2);
	    TextView textView3 = new TextView(getActivity());
	    textView3.setText(out);
	    textView3.setLayoutParams(rparams3);
	    textView3.setGravity(Gravity.CENTER);
	    textView3.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
	    textView3.setTextSize(text_size);
	    textView3.setPadding(padding, padding, padding, padding);
	    textView3.setTextColor(getActivity().getResources().getColor(R.color.light_blue_green));
	    
	    
	    TableRow.LayoutParams rparams4 = new TableRow.LayoutParams(
	            0, LayoutParams.WRAP_CONTENT, (float) 0.1);
	    TextView textView4 = new TextView(getActivity());
	    textView4.setText(String.valueOf(iKick));
	    textView4.setGravity(Gravity.CENTER);
	    textView4.setLayoutParams(rparams4);
	    textView4.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
	    textView4.setTextSize(text_size);
	    textView4.setPadding(padding, padding, padding, padding);
	    textView4.setTextColor(getActivity().getResources().getColor(R.color.light_blue_green));
	    
	    /*  IMAGEVIEW TRASH */
	    final ImageView imgTrash = new ImageView(getActivity());
	    
	    TableRow.LayoutParams imgParams = new TableRow.LayoutParams(
	    		UtilsApp.getDPValue(30), UtilsApp.getDPValue(30));
	    imgParams.gravity = Gravity.CENTER;
	    imgTrash.setPadding(padding, padding, padding, padding);
	    imgTrash.setImageResource(R.drawable.blue_trash);
	    // The tag carries this entry's kick_id, so a click deletes exactly the record this row was
	    // drawn from.
	    imgTrash.setTag(kick_id);
	    imgTrash.setLayoutParams(imgParams);
	    imgTrash.setOnClickListener(new View.OnClickListener() {		
	    	@Override
	    	public void onClick(View v) {
	    	String tmp = "";
	    	if (imgTrash.getTag() != null){
	    	tmp = imgTrash.getTag().toString();
	    	// Both rows are passed along so a confirmed delete can remove the data row and its
	    	// separator together.
	    	Alert(tmp, row, row2);
	    	}
	    }
    });
	    
	    /*  SEPARATOR */
	    View view = new View(getActivity());		
	    view.setLayoutParams(rparams2);			
	    view.setBackgroundResource(R.color.black_fade);
	    
	    row.addView(textView);
	    row.addView(textView2);
	    row.addView(textView3);
	    row.addView(textView4);
	    row.addView(imgTrash);    
	    
	    // The second row holds only a thin separator under each entry.
	    row2.addView(view);
	    tlKickHistory.addView(row);    
	    tlKickHistory.addView(row2); 
	    // Resetting here clears the count for the next session.
	    iKick = 0;
	}

	
	//	Asks for confirmation before deleting a history entry and its rows.
public void Alert(final String sKickId, final TableRow row, final TableRow row2){

			//	Setup Alert Box, set title, icon, message
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("DELETE");			
			builder.setIcon(android.R.drawable.ic_dialog_alert);			
			builder.setMessage("Are you sure you want to delete?");
			
			
			//	Creates a YES option for the alert box
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {

					//	Call Method to Delete Entry
					deleteFromDB(sKickId);
					// Each entry occupies two table rows, the data row and its separator, so both
					// are removed.
					tlKickHistory.removeView(row);
					tlKickHistory.removeView(row2);
				}
				
			});
			
			
			//	Creates a NO option for the alert box
			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {					
					dialog.dismiss();					
				}
					
			});
			
			//	Shows the alert box
			builder.show();
		}

public void deleteFromDB(String sKickId){


	DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
	SQLiteDatabase db = dbHelper.getWritableDatabase();

	// The id is bound as an argument to the "?" placeholder instead of being spliced into the SQL
	// string.
	String where = "kick_id = ?";
	String[] whereArgs = {sKickId};

	db.delete("kick_counter", where, whereArgs);

}

private void addToDatabase(){
	
	DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
	SQLiteDatabase db = dbHelper.getWritableDatabase();
		
	ContentValues values = new ContentValues();
	
	values.put("date", date);
	values.put("start_time", startTime2);
	values.put("duration", out);
	// kicks is stored as the session's count, ten or fewer when the hour ran out; readDatabase
	// parses it back with Integer.parseInt.
	values.put("kicks", String.valueOf(iKick));
	values.put("status", "OK");
	
	// insert returns the new row id, or -1 on error. That value becomes kick_id, which the trash
	// icon later passes to deleteFromDB as the kick_id column value.
	kick_id = String.valueOf(db.insert("kick_counter", null, values));
	
	
}

}
