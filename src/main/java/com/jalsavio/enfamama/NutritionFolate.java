package com.jalsavio.enfamama;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;

/**
 * Folate page; the action bar also shows the Facebook profile picture while a session is open.
 */
public class NutritionFolate extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstaceState) {
		super.onCreate(savedInstaceState);
		setContentView(R.layout.activity_nutrition_folate);
		initValues();
	}

	/**
	 * The transparent icon hides the app image, and every nutrition page shares this title.
	 */
	public void initValues() {

		// Support Action Bar
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		setTitle("Nutrition");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home

			this.finish();

			// True marks the tap as handled, so the superclass does not act on it too.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_with_fb, menu);
		// The picture view sits inside the profile item's action view, not in the page layout.
		ProfilePictureView ppv = (ProfilePictureView) menu
				.findItem(R.id.action_fb_profile).getActionView()
				.findViewById(R.id.selection_profile_pic);
		makeMeRequest(Session.getActiveSession(), ppv);
		return super.onCreateOptionsMenu(menu);
	}

	private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
		// Make an API call to get user data and define a
		// new callback to handle the response.
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// Only if the session is still the active one
						if (session == Session.getActiveSession()) {
							// A null user means no data came back, so the picture stays as it was.
							if (user != null) {
								// Set the id for the ProfilePictureView
								// view that in turn displays the profile
								// picture.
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
		ProfilePictureView ppv = (ProfilePictureView) view.findViewById(R.id.selection_profile_pic);
		Session session = Session.getActiveSession();
		// Runs each time the menu is prepared, so the item follows the current login state.
		if(session != null && session.isOpened()){
			makeMeRequest(Session.getActiveSession(), ppv);
			item.setVisible(true);
			view.setVisibility(View.VISIBLE);
		} else {
			item.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
}
