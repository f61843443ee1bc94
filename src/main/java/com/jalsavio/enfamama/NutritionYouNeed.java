/*
 * Shows the nutrition menu screen and sends each nutrient button to its own detail screen. Before
 * it starts that screen, it logs a "View Vitamin" analytics event titled with the nutrient's
 * string resource. Analytics sessions open in onStart and close in onStop. The action bar's home
 * item closes the screen. When a Facebook session is open, onPrepareOptionsMenu shows the profile
 * item and starts an asynchronous me request, and that request's callback fills the profile
 * picture.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class NutritionYouNeed extends Activity{
	
	Typeface tf;
	TextView txtHeader, txtHeaderDesc;
	String path;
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nutrition_main);
		initValues();
	}
	
	public void initValues(){
		
		// A transparent drawable stands in for the action bar icon, so no icon is drawn while the
		// home item handled in onOptionsItemSelected stays available.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));;
		this.setTitle("Nutrition");
	}
	
	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean rtn = false;
			
			switch (item.getItemId()) {
			// The home item only finishes this screen, which returns to whatever screen started
			// it.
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
	
	/**
	 * Nothing in this class registers onClick as a listener. Each nutrient button id has its own
	 * branch, and each branch puts the nutrient's display title under "Title", logs the event and
	 * picks that nutrient's detail screen.
	 */
	public void onClick(View v){
		// The intent stays null when the view id matches no branch, and then the check at the end
		// starts nothing.
		Intent i = null;
		 Map<String, String> params = new HashMap<String, String>();
		if(v.getId() == R.id.btnCalcium) {
			String f_title= getResources().getString(R.string.calcium);
			params.put("Title", f_title);
		
		    FlurryAgent.logEvent("View Vitamin", params);
			i = new Intent(this, NutritionCalcium.class);
		}
		
		if(v.getId() == R.id.btnIron){
			String f_title= getResources().getString(R.string.iron);
			params.put("Title", f_title);
		
		    FlurryAgent.logEvent("View Vitamin", params);
			i = new Intent(this, NutritionIron.class);
		}
		if(v.getId() == R.id.btnFolate){
			String f_title= getResources().getString(R.string.folate);
			params.put("Title", f_title);
		
		    FlurryAgent.logEvent("View Vitamin", params);
			i = new Intent(this, NutritionFolate.class);
		}
		if(v.getId() == R.id.btnDHA){
			 String f_title= getResources().getString(R.string.dha);
			 params.put("Title", f_title);
				
			 FlurryAgent.logEvent("View Vitamin", params);
			i = new Intent(this, NutritionDHA.class);
		}
		if(v.getId() == R.id.btnCholine){
			String f_title= getResources().getString(R.string.choline);
			params.put("Title", f_title);
		
		    FlurryAgent.logEvent("View Vitamin", params);
			i = new Intent(this, NutritionCholine.class);
		}
		
		if(v.getId() == R.id.btnProtein){
			String f_title= getResources().getString(R.string.protein);
			params.put("Title", f_title);
		
		    FlurryAgent.logEvent("View Vitamin", params);
			i = new Intent(this, NutritionProtein.class);
		}
		
		if(v.getId() == R.id.btnIodine){
			String f_title= getResources().getString(R.string.iodine);
			params.put("Title", f_title);
		
		    FlurryAgent.logEvent("View Vitamin", params);
			i = new Intent(this, NutritionIodine.class);
		}
		
		if(v.getId() == R.id.btnVitamins){
			String f_title= getResources().getString(R.string.vitamins);
			params.put("Title", f_title);
		
		    FlurryAgent.logEvent("View Vitamin", params);
			i = new Intent(this, NutritionVitamins.class);
		}
		
		// The null check keeps a click from an unknown view from starting anything.
		if (i != null) {
			startActivity(i);
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {		
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_with_fb, menu);
		 // The profile picture view sits inside the action view of the Facebook profile menu item,
		 // not in the activity layout.
		 View actionView = menu.findItem(R.id.action_fb_profile).getActionView();
		ProfilePictureView ppv = (ProfilePictureView) actionView.findViewById(R.id.selection_profile_pic);
        Session session = Session.getActiveSession();
        // This request uses whatever session is active when the menu is created, and the
        // callback's session comparison drops replies that arrive after that session has been
        // replaced.
        makeMeRequest(session, ppv);
        return super.onCreateOptionsMenu(menu);
    }
	
	private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
		Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
			// callback after Graph API response with user object
			@Override
			public void onCompleted(GraphUser user, Response response) {
				// The reply is applied only when this session is still the active one, so a late
				// reply from a replaced session cannot overwrite the picture.
				if (session == Session.getActiveSession()) {
					if (user != null) {
						ppv.setProfileId(user.getId());
					}
				}
			}
		});
		request.executeAsync();
	}
	
	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) {
		 MenuItem item =  menu.findItem(R.id.action_fb_profile);
		 View actionView = menu.findItem(R.id.action_fb_profile).getActionView();
		 ProfilePictureView ppv = (ProfilePictureView) actionView.findViewById(R.id.selection_profile_pic);
		 Session session = Session.getActiveSession();
		 // With no open session the profile item is hidden. With an open one, the picture is
		 // fetched again each time the menu is prepared.
		 if(session != null && session.isOpened()) {
			 makeMeRequest(Session.getActiveSession(), ppv);
			 item.setVisible(true);
			 actionView.setVisibility(View.VISIBLE);
		 }
		 else
			item.setVisible(false);
		
		 return super.onPrepareOptionsMenu(menu);
	 }
}
