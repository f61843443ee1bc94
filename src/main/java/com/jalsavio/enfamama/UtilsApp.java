/*
 * Application subclass that keeps the application context in a static field from onCreate, so its
 * static helpers can reach system services and resources. The helpers are a connectivity check
 * that toasts when offline, a splitter turning "|"-separated text into lines, sp and dp to pixel
 * conversion, and a file writer for external storage. Every helper except wrapContent needs
 * onCreate to have run first.
 */
package com.jalsavio.enfamama;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

public class UtilsApp extends Application{
   public static  String FlurryAPIKey = "YOUR_FLURRY_API_KEY";
   /**
    * Set once in onCreate and read by the static helpers.
    */
   private static Context mContext;
    public static  String fbMessage = "";
   @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static boolean isOnline() {
		boolean isOnline = false;
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Online only when an active network exists and reports connected; otherwise a short toast
		// appears and false is returned.
		if (netInfo != null && netInfo.isConnected()) {
			isOnline = true;
		} else {
			Toast.makeText(mContext.getApplicationContext(), "No internet connection.", Toast.LENGTH_SHORT).show();

		}
		return isOnline;
	}
    public static String wrapContent(String contents){
    	// StringTokenizer skips empty pieces, so "a||b|" becomes "a\nb\n": each non-empty piece
    	// gets a trailing newline.
    	StringTokenizer st = new StringTokenizer(contents, "|");
        int i = 0, tokenCount = st.countTokens();
        String wrapString ="";
        while (i < tokenCount){
        	wrapString += st.nextToken() +"\n";
        	i++;
        }
    	return wrapString;
    }
    public static int getSPValue(int iVal){
    	// The (int) cast drops the fraction of the scaled size, e.g. 13 sp at a scale of 1.5 is
    	// 19.5 and comes back as 19.
    	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, iVal, mContext.getResources().getDisplayMetrics());
    }
    public static int getDPValue(int iVal){
    	// Same truncation for density pixels: 15 dp at density 1.5 is 22.5, returned as 22.
    	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iVal, mContext.getResources().getDisplayMetrics());
    }
    /**
     * Each call overwrites the named file on external storage. Any exception is swallowed, the
     * file is closed, and "DONE" is logged either way.
     */
    public static void saveLog(String sLog, String sFileName){
    	FileOutputStream fOut = null;
    	try{ 
    		File myFile = new File(Environment.getExternalStorageDirectory(), sFileName);
    		myFile.createNewFile();
    		fOut = new FileOutputStream(myFile);
    		OutputStreamWriter myOutWriter =  new OutputStreamWriter(fOut);
    		myOutWriter.append(sLog);
    		myOutWriter.close();
    		fOut.close();
    	}catch(Exception e){
    		
    	}finally{
    		try{ if(fOut != null) fOut.close(); }catch(Exception e){}
    	}
    	Log.d("saveLog", "DONE");
    	
    }
}
