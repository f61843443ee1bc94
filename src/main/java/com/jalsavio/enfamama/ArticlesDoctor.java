/*
 * Shows the article on when to call a doctor, with icons that forward the article to
 * ShareOnFacebook or ShareOnMail as intent extras. The action bar holds a Facebook profile picture
 * item. onCreateOptionsMenu loads it once, and onPrepareOptionsMenu reloads it or hides it,
 * depending on whether the active session is open. The picture is set from an asynchronous me
 * request in makeMeRequest.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;

public class ArticlesDoctor extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_doctor);
		initValues();
	}
	
	/**
	 * Needs the layout already set by onCreate. Otherwise the ImageView lookups return null.
	 */
	public void initValues(){
		// Clears the action bar icon by drawing it transparent.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		setTitle("ARTICLES");
		
		ImageView activity_articles_share = (ImageView)findViewById(R.id.activity_articles_share);
		activity_articles_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Facebook share gets title, share and image, with image as this article's
				// fixed string.
				Intent share_intent = new Intent(ArticlesDoctor.this, ShareOnFacebook.class);
				share_intent.putExtra("title", "Enfamama A+ Pregnancy App");
				share_intent.putExtra("share", "Articles");
				share_intent.putExtra("image", "articles_doctor");
				startActivity(share_intent);
			}
		});
		
		ImageView activity_articles_mail = (ImageView)findViewById(R.id.activity_articles_mail);
		activity_articles_mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This intent passes title, image and articletitle but no share extra, unlike the
				// Facebook one.
				Intent share_intent = new Intent(ArticlesDoctor.this, ShareOnMail.class);
				share_intent.putExtra("title", "Enfamama A+ Pregnancy App");
				share_intent.putExtra("image", "articles_doctor");
				share_intent.putExtra("articletitle", "[Enfamama A+ App] When to Call a Doctor");
				startActivity(share_intent);
			}
		});
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRetVal = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                bRetVal= true;
                break;
            default: {
                bRetVal= super.onOptionsItemSelected(item);
            }
        }
        return bRetVal;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_with_fb, menu);

		View v = menu.findItem(R.id.action_fb_profile).getActionView();
		final ProfilePictureView ppv = (ProfilePictureView) v.findViewById(R.id.selection_profile_pic);
		
		makeMeRequest(Session.getActiveSession(), ppv);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Sends the Graph me request in the background. When it completes, the user's id goes to the
	 * picture view, but only if the same session is still active and a user came back.
	 */
	private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
	    // Make an API call to get user data and define a new callback to handle the response.
	    Request request = Request.newMeRequest(session,
	            new Request.GraphUserCallback() {
	        @Override
	        public void onCompleted(GraphUser user, Response response) {
	            // Only update the picture if the session is still the active one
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
		//for facebook interface
    	MenuItem item = menu.findItem(R.id.action_fb_profile);

		View v = menu.findItem(R.id.action_fb_profile).getActionView();
		final ProfilePictureView ppv = (ProfilePictureView) v.findViewById(R.id.selection_profile_pic);

    	Session session = Session.getActiveSession();
        // The null check matters because getActiveSession may return no session, for example
        // before any login.
        if (session != null && session.isOpened()) {
            // Get the user's data.
            makeMeRequest(Session.getActiveSession(), ppv);
            item.setVisible(true);
            v.setVisibility(View.VISIBLE);
        }else{
        	item.setVisible(false);
        }
		return super.onPrepareOptionsMenu(menu);
	}

}
