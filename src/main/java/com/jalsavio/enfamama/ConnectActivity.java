package com.jalsavio.enfamama;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts the mail fields to the sendmail script off the UI thread and hands the response text to
 * the static delegate, which is shared by every instance.
 */
public class ConnectActivity extends AsyncTask<String, String, String> {
	public static AsyncResponse delegate = null;
    Context context;
    
 	JSONParser jsonParser = new JSONParser();
 	//php to be called
 	String url;
     JSONObject json;	
     String jsonresult = "";
	    	@Override
    protected void onPreExecute() {
        super.onPreExecute();
       
    }

		@Override
        protected String doInBackground(String... args) {
        	try {
                // List of Parameters that will be passed through the http request
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Url that will be called
                url = "https://subscriptions.example/enfamama/articles/sendmail.php";
                // Parameters
                String to = args[0];
                String subject = args[1];
                String namesender = args[2];
                String article = args[3];
                String from = args[4];
                
                params.add(new BasicNameValuePair("to", to));
                params.add(new BasicNameValuePair("subject", subject));
                params.add(new BasicNameValuePair("namesender", namesender));
                params.add(new BasicNameValuePair("article", article));
                params.add(new BasicNameValuePair("from", from));
                
                
                
                 json = jsonParser.makeHttpRequest(url,
                        "POST", params);
                Log.e("result",params + "-");
                	jsonresult = json.toString();

            } catch (Exception e) {
            	// On any failure the result is null, which the delegate reads as not sent.
            	jsonresult = null;
            }

            return jsonresult;
        }

        @Override
        protected void onPostExecute(String jsonstring)
        {   	
        	// The same text is passed as both arguments. The delegate is gone once its screen is.
        	if (delegate != null)
        		delegate.processFinish(jsonresult,jsonresult);
        }

}
