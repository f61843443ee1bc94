/*
 * Shows the article on dealing with discomfort from a static layout, with share icons that start
 * ShareOnFacebook or ShareOnMail with intent extras. The action bar's Facebook profile item is
 * built in onCreateOptionsMenu and refreshed in onPrepareOptionsMenu. Both call makeMeRequest,
 * whose asynchronous result sets the picture only if the session has not changed meanwhile.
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

public class ArticlesDiscomfort extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_discomfort);
		initValues();
	}
	
	/**
	 * Must be called after setContentView, since every findViewById here depends on the inflated
	 * layout.
	 */
	public void initValues(){
		// The transparent drawable blanks out the action bar icon next to the title.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		setTitle("ARTICLES");
		
		ImageView activity_articles_share = (ImageView)findViewById(R.id.activity_articles_share);
		activity_articles_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Facebook intent carries title, share and image. Image is a fixed string for
				// this article.
				Intent share_intent = new Intent(ArticlesDiscomfort.this, ShareOnFacebook.class);
				share_intent.putExtra("title", "Enfamama A+ Pregnancy App");
				share_intent.putExtra("share", "Articles");
				share_intent.putExtra("image", "articles_discomfort");
				startActivity(share_intent);
			}
		});
		
		ImageView activity_articles_mail = (ImageView)findViewById(R.id.activity_articles_mail);
		activity_articles_mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adds articletitle, the heading for this article, to the three extras the
				// Facebook intent sends.
				Intent share_intent = new Intent(ArticlesDiscomfort.this, ShareOnMail.class);
				share_intent.putExtra("articletitle", "[Enfamama A+ App] Dealing with Discomfort");
				share_intent.putExtra("title", "Enfamama A+ Pregnancy App");
				share_intent.putExtra("share", "Articles");
				share_intent.putExtra("image", "articles_discomfort");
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
	 * The callback captures both the session and the view. A response that arrives after the
	 * active session changes is ignored, so a stale user's picture is not shown.
	 */
	private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
	    // Make an API call to get user data and define a new callback to handle the response.
	    Request request = Request.newMeRequest(session,
	            new Request.GraphUserCallback() {
	        @Override
	        public void onCompleted(GraphUser user, Response response) {
	            // Only update the picture if the session is still the active one
	            if (session == Session.getActiveSession()) {
	                // A null user leaves the picture untouched.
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
        if (session != null && session.isOpened()) {
            // Get the user's data.
            makeMeRequest(Session.getActiveSession(), ppv);
            item.setVisible(true);
            v.setVisibility(View.VISIBLE);
        }else{
        	// With no open session only the menu item is hidden. Its action view's visibility is
        	// left as it was.
        	item.setVisible(false);
        }
		return super.onPrepareOptionsMenu(menu);
	}
	
}
