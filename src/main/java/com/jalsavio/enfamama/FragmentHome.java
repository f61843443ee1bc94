/*
 * Builds the home screen of a pregnancy tracker: it shows the due date and how far along the
 * pregnancy is, and has a share box with a share button. onCreateView inflates the layout and
 * calls initValues. initValues binds the default shared preferences, the views and the listeners,
 * then calls computeDates, which runs lmp. lmp reads the stored "date" (MM/dd/yyyy) and fills the
 * due-date and progress views. It writes the shown strings and an elapsed-day count back to
 * preferences. The share button checks that the text is not blank and that a network is connected,
 * then shows either a progress bar or an error dialog.
 */
package com.jalsavio.enfamama;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FragmentHome extends Fragment {
	
	private static final String TAG = "FragmentHome";

	GridView gridView;
	/**
	 * Filled by no code here; the grid, item and header views above are kept as fields but only
	 * the header is looked up.
	 */
	ArrayList<Item> gridArray = new ArrayList<Item>();
	TextView item;
	
	TextView txtHeader;
	TextView txtStrDue;
	TextView txtDueDate;
	TextView txtDueMonth;
	TextView txtRemainingWeeks;
	TextView txtBump;
	TextView txtMusic;
	TextView txtNameGen;
	TextView txtArticles;
	TextView txtNutrition;
	TextView txtChecklist;
	TextView txtWeight;
	TextView txtKick;
	TextView txtContraction;
	TextView txtRemainingDays;
	/**
	 * The share field of this fragment's view. The watcher below reads this field.
	 */
	public EditText txtShare;
	ImageButton imgShare;

	String gettxtRemainingDays;
	String gettxtRemainingWeeks;
	
	private ProgressBar progress;
	
	int remDays;
	int remMonth;
	/**
	 * Indexed by Calendar.MONTH, which counts from 0, so index 0 is January.
	 */
	String[] months = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };
	
	/**
	 * Bound in initValues before computeDates runs, since lmp both reads the stored date and
	 * writes results through the editor.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);
		initValues(rootView);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void initValues(View rootView) {

		// This must come first: computeDates at the end of this method depends on both preferences
		// and editor.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = preferences.edit();

		MyFocusChangeListener listener = new MyFocusChangeListener();
		
		txtHeader = (TextView)rootView.findViewById(R.id.txtHeader);
		txtStrDue = (TextView)rootView.findViewById(R.id.txtStrDue);
		txtDueDate = (TextView)rootView.findViewById(R.id.txtDueDate);
		txtDueMonth = (TextView)rootView.findViewById(R.id.txtDueMonth);
		txtRemainingWeeks = (TextView)rootView.findViewById(R.id.txtRemainingWeeks);
		txtRemainingDays = (TextView)rootView.findViewById(R.id.txtRemainingDays);
		txtBump = (TextView)rootView.findViewById(R.id.txtBump);
		txtMusic = (TextView)rootView.findViewById(R.id.txtMusic);
		txtNameGen = (TextView)rootView.findViewById(R.id.txtNameGen);
		txtArticles = (TextView)rootView.findViewById(R.id.txtArticles);
		txtNutrition = (TextView)rootView.findViewById(R.id.txtNutritions);
		txtChecklist = (TextView)rootView.findViewById(R.id.txtChecklist);
		txtWeight = (TextView)rootView.findViewById(R.id.txtWeight);
		txtKick = (TextView)rootView.findViewById(R.id.txtKick);
		txtContraction = (TextView)rootView.findViewById(R.id.txtContraction);
		
		txtShare = (EditText)rootView.findViewById(R.id.txtShare);
		txtShare.setOnFocusChangeListener(listener);
		
		// Copies the whole field into the static UtilsApp.fbMessage after every edit, so that
		// field always holds the current text.
		txtShare.addTextChangedListener(new TextWatcher() {  
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
          } 
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            } 
            
            @Override
            public void afterTextChanged(Editable s) {
                // Save the edited text
            	UtilsApp.fbMessage = txtShare.getText().toString();
            }  
        });
		
		progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		imgShare = (ImageButton)rootView.findViewById(R.id.imgShare);
		imgShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
			}
		});
		
		// Runs last, once every view it writes to has been looked up.
		computeDates();
	}
	
	/**
	 * Accepts the comment as soon as any character is not a space, so "" and "   " are refused
	 * with a toast, while "  a" passes once the loop reaches index 2.
	 */
	private void validate(){
		boolean validate = false;
		
		String txtComment = txtShare.getText().toString();
		
		int len = txtComment.length();
		
		if(len == 0 || txtComment.equals(" ")){
			validate = false;
		}
		else{
			for(int ctr = 0; ctr < len; ctr++){
				if(txtComment.substring(ctr, ctr + 1).equals(" ")){
					validate = false;
				}
				else{
					validate = true;
					break;
				}				
			}
		}
		
		// With a connection, the only visible effect here is the progress bar, raised above
		// sibling views; with none, the error dialog is shown.
		if(validate){
			boolean isConnected = false;

			isConnected = CheckInternet(getActivity());
			
			if(isConnected){
				progress.setVisibility(View.VISIBLE);
				progress.bringToFront();
			}
			else{
				errorBuilder();

			}
		}
		else{
			Toast.makeText(getActivity(), "Cannot be empty!", Toast.LENGTH_SHORT).show();			
		}
	}
	
	private void computeDates(){
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		
		// A missing "category" reads as 0, so the date screen is filled unless category is exactly
		// 1.
		if (preferences.getInt("category", 0) != 1) {
			lmp();
		}
	}
	
	private void lmp(){
		
		txtRemainingWeeks.setVisibility(View.VISIBLE);
		
		Calendar calendarCurrent = Calendar.getInstance();
		Calendar calLMP = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		// Formatting today and parsing it back drops the time of day, so dateCurrent is midnight
		// and day differences come out whole.
		String strCurrent = sdf.format(calendarCurrent.getTime());		
		String strInput = preferences.getString("date", null);
		String strWeek = "";
		String strRemainingDays = "";
		String strDaysOrig = "";
		String strWeeksOrig = "";
		
	    try {
	    	Date dateCurrent = sdf.parse(strCurrent);
	    	Date dateLMP = sdf.parse(strInput);
	    	
	    	calLMP.setTime(dateLMP);
	    	calLMP.getTime().toString();
	        // Calendar weekdays run from 1 (Sunday) to 7 (Saturday).
	        int DLMP = calLMP.get(Calendar.DAY_OF_WEEK);
	    	
	        // Due date from the last menstrual period: +1 year, -3 months, +7 days
	        calLMP.add(Calendar.YEAR, 1);
	        calLMP.add(Calendar.MONTH, -3);
	        calLMP.add(Calendar.DATE, 7);
	        
	        int DDUE;
	        
	        DDUE = calLMP.get(Calendar.DAY_OF_WEEK);
    		
    		Log.d("testing","(DDUE) " + String.valueOf(DDUE));
    		
	        int dif;
	        // dif counts the days forward from the LMP weekday to the due weekday, giving 1..7;
	        // equal weekdays give 7, not 0.
	        if(DDUE > DLMP){
	        	dif = DDUE - DLMP;	        	
	        }
	        else{
	        	dif = ((DDUE - DLMP) + 7);	        	
	        }
	        
    		// A dif of 1 to 4 moves the due date back onto the LMP weekday. For an LMP on Monday
    		// (2) and a due date on Thursday (5), dif is 3, so the due date becomes the Monday
    		// before. A Saturday (7) gives dif 5, and the date stays.
    		if (dif <= 4){
    			int newDif = 0 - dif;
    			calLMP.add(Calendar.DATE, newDif);
    		}
	        
	        String DateToStr = sdf.format(calLMP.getTime());
	        
	        String tst = calLMP.getTime().toString();
	        
	        Log.d("testing", "Second: " + tst);
	        Log.d("testing", "Second Day of week: (DDUE) " + String.valueOf(DDUE));
    		
			Log.d("testing", "Second difference: " + String.valueOf(dif));
	        
	        // Parsed from its own formatted text, so dateDue is midnight of the adjusted due date,
	        // like dateCurrent.
	        Date dateDue = sdf.parse(DateToStr);
	        
	    	calendarCurrent.setTime(dateDue);	    	
	    	
        	int temp2 = calendarCurrent.get(Calendar.DAY_OF_MONTH);
        	int temp = calendarCurrent.get(Calendar.MONTH);
        	String month = months[temp];
        	Log.d("testing", "Due date day: " + String.valueOf(temp2) + " " + month);
	        
	        long diff = dateDue.getTime() - dateCurrent.getTime();
	        
	        Log.d("testing", "Date difference: " + String.valueOf(diff));
	        
	        // 1000 * 60 * 60 * 24 = 86,400,000 ms per day. Rounding keeps whole days across a
	        // daylight-saving change. The result is negative once the due date has passed.
	        long l_days = Math.round(diff / (1000.0 * 60 * 60 * 24));

	        Log.d("czz", "Date difference: " + String.valueOf(l_days));
	        
	        Calendar c = Calendar.getInstance();
    		c.setTime(calLMP.getTime());
    		
    		c.add(Calendar.DATE, -294);
    		Date dateBefore294Days = c.getTime();
            
    		// Days elapsed since the LMP, rounded the same way as l_days; this whole-day count is
    		// what "daysnow" stores.
    		long datecount = dateCurrent.getTime() - dateLMP.getTime();
    		float datecount3 = Math.round(datecount / (1000.0 * 60 * 60 * 24));
    		editor.putInt("daysnow", (int) datecount3);
            float datecount2 = datecount3/7;
            
            
            strDaysOrig = String.valueOf(datecount2);
            
            String[] parts = null;
            // A float's text includes a "." for finite values. Swapping it for "-" and splitting
            // leaves the whole weeks in parts[0]. Example: 45 days gives 6.428571, so int1 is 6
            // and int2 is 45 % 7 = 3. The label becomes "weeks" plus " & 3 days", and strWeeksOrig
            // is "6".
            if(strDaysOrig.contains(".")){
            	strDaysOrig = strDaysOrig.replace(".", "-");
            	parts = strDaysOrig.split("-");
            	int int1 = Integer.parseInt(parts[0]);
            	// The days past the whole weeks.
            	int int2 = (int) datecount3 % 7;
            	
    			// Only more than one whole week is plural; 0 and 1 both give "week ".
    			if (int1 > 1){
    				strDaysOrig = "weeks ";
    			}
    			else{
    				strDaysOrig = "week ";
    			}
    			
    			if (int2 == 1){
    				strDaysOrig = strDaysOrig + " & " + int2 + " day";
    			}
    			else if (int2 != 0 ){
    				strDaysOrig = strDaysOrig + " & " + int2 + " days";    				
    			}

    			strWeeksOrig = String.valueOf(int1);    			
            	
            	Log.e(dateBefore294Days + "-", "-" + strDaysOrig + "++" + datecount3 + "//" + datecount2 + "//" + parts[0] + "//" + parts[1]);
            	
            }
	               
	        // On or after the due date the remaining-days view shows "-" (past) or "0" (today),
	        // and the weeks view is hidden.
	        if (l_days <= 0) {
	        	String txtalert;
	        	if (l_days < 0)
	        		txtalert = "-";
	        	else
	        		txtalert = "0";
	        	
	        	txtRemainingDays.setText(txtalert);
	        	txtRemainingWeeks.setVisibility(View.INVISIBLE);

	            String strEDate = String.valueOf(temp2);                	            
	        	// Zero-pads single-digit days, so 7 shows as "07".
	        	if (temp2 <= 9){
	        		strEDate = "0" + temp2;
	        	}
	            
	        	
	            txtDueDate.setText(strEDate);	            
	            txtDueMonth.setText(month);   
	            
	            txtRemainingWeeks.setText(strWeek);
	        } else { 
	        	txtRemainingWeeks.setVisibility(View.VISIBLE);
	        	
	        	// Whole weeks and leftover days until the due date. For example, 17 days gives 2
	        	// weeks and 3 days.
	        	int intWeek  = (int) l_days / 7;
	            if (intWeek == 1){
	            	strWeek = "week ";
	            	strRemainingDays = "1";
	    			
	            } else if (intWeek > 1){
	            	strWeek = " weeks ";
	    			strRemainingDays = String.valueOf(intWeek);
	            }

	            int intDay = (int) l_days % 7;
	            if (intDay == 1){
	    			strWeek = strWeek +  "and 1 day";
	            }
	            else if(intDay > 1){
	    			strWeek = strWeek + "and " + String.valueOf(intDay) + " days";	    				
	            }
	            else if(intDay == 0){
	    			strWeek = strWeek + "";
	            }
	            
        		String strEDate = String.valueOf(temp2);                	            
	            if (temp2 <= 9){
            		strEDate = "0" + temp2;
            	}
	            
	        	String strEDue = months[temp];
	            
	        	txtDueDate.setText(strEDate);
	            txtDueMonth.setText(strEDue);    	         	                       
	        }	        
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
		txtRemainingWeeks.setText(strDaysOrig);
		txtRemainingDays.setText(strWeeksOrig);

		// Saved as the two views show them; the bump selfie's share says "I am N weeks" from the first.
		gettxtRemainingDays = strWeeksOrig;
		gettxtRemainingWeeks = strDaysOrig;
		
		editor.putString("gettxtRemainingDays", gettxtRemainingDays);
		editor.putString("gettxtRemainingWeeks", gettxtRemainingWeeks);
		
		// apply saves the two strings and the "daysnow" value put earlier, writing them to disk in
		// the background.
		editor.apply();

	}
	
	/**
	 * Returns true when Wi-Fi is connected, and checks mobile data only when it is not. A network
	 * type the device lacks yields null, which counts as not connected.
	 */
	public boolean CheckInternet(Context ctx){
	    
	     boolean WifiConnect=false;
	     boolean RemoteDataConnect=false;
	    ConnectivityManager connec 
	     =  (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

	  //Check if wifi or mobile network is available or not. If any of them is
	     //available or connected then it will return true, otherwise false;
	      NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	      NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


	      WifiConnect = wifi != null && wifi.isConnected();

	      if (WifiConnect) {
	       return true;
	      } else {
	       RemoteDataConnect = mobile != null && mobile.isConnected();

	      }
	      if (RemoteDataConnect) {

	       return true;
	      } else {

	       return false;
	      }
	}

	/**
	 * Hides the soft keyboard when the share field loses focus; the id check keeps other views
	 * from triggering it.
	 */
	private class MyFocusChangeListener implements View.OnFocusChangeListener {

	    public void onFocusChange(View v, boolean hasFocus){

	        if(v.getId() == R.id.txtShare && !hasFocus) {

	    		InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	        }
	    }

	}
	
	/**
	 * Builds a dialog from the error_message layout with a fixed title and message; Dismiss only
	 * closes it.
	 */
	public void errorBuilder() {
	   // custom dialog
		LayoutInflater factory = getActivity().getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    
	   // Inflated with no parent because the builder supplies the dialog's container.
	   final View alertView = factory.inflate(R.layout.error_message, null);
	   
	   // set the custom dialog components - text and button
	   builder.setView(alertView);
	   builder.setTitle("Error Posting in Facebook!");
	 
 	   TextView lblError = (TextView)alertView.findViewById(R.id.lblError);
 	   
 	   lblError.setText("Please make sure you are connected to internet");
	    
	   builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
	     @Override
	     public void onClick(DialogInterface dialog, int which) {
	    	 dialog.dismiss();
	     }
	   });
	    
	    final AlertDialog dialog = builder.create();
	    
	    dialog.show();
	    
	    
	}
	
}
