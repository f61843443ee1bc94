/*
 * Shows the labor article screen. Its four text blocks are rendered from HTML string resources,
 * and two icons pass the article to ShareOnFacebook or ShareOnMail through intent extras. The
 * action bar has a profile picture item that an asynchronous Facebook me request fills in.
 * onCreateOptionsMenu fires that request as soon as the menu is built. onPrepareOptionsMenu fires
 * it again only while the active session is open, and hides the item otherwise.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;

public class ArticlesBigDay extends Activity{
	
	/**
	 * These are only read inside initValues, which must run after setContentView so that the
	 * lookups find the views.
	 */
	TextView lblLabor1, lblLabor2, lblLabor3, lblLabor4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_bigday);
		initValues();
	}

	private void initValues() {
		// A transparent drawable replaces the action bar icon, so no logo is drawn beside the
		// title.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		setTitle("ARTICLES");
		
		//set values for labor
		lblLabor1 = (TextView)findViewById(R.id.lblLabor1);
		// Html.fromHtml turns the tags in each string resource into styled text, so the resources
		// may hold markup.
		lblLabor1.setText(Html.fromHtml(getString(R.string.labor1)));
		lblLabor2 = (TextView)findViewById(R.id.lblLabor2);
		lblLabor2.setText(Html.fromHtml(getString(R.string.labor2)));
		lblLabor3 = (TextView)findViewById(R.id.lblLabor3);
		lblLabor3.setText(Html.fromHtml(getString(R.string.labor3)));
		lblLabor4 = (TextView)findViewById(R.id.lblLabor4);
		lblLabor4.setText(Html.fromHtml(getString(R.string.labor4)));
		
		ImageView activity_articles_share = (ImageView)findViewById(R.id.activity_articles_share);
		activity_articles_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Extras travel under plain string keys. The image value is a fixed string naming
				// this article, not a resource id.
				Intent share_intent = new Intent(ArticlesBigDay.this, ShareOnFacebook.class);
				share_intent.putExtra("title", "Enfamama A+ Pregnancy App");
				share_intent.putExtra("share", "Articles");
				share_intent.putExtra("image", "articles_bigday");
				startActivity(share_intent);
			}
		});
		
		ImageView activity_articles_mail = (ImageView)findViewById(R.id.activity_articles_mail);
		activity_articles_mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The mail variant sends the same three extras plus articletitle, the heading text
				// for this article.
				Intent share_intent = new Intent(ArticlesBigDay.this, ShareOnMail.class);
				share_intent.putExtra("articletitle", "[Enfamama A+ App] The Big Day FAQs");
				share_intent.putExtra("title", "Enfamama A+ Pregnancy App");
				share_intent.putExtra("share", "Articles");
				share_intent.putExtra("image", "articles_bigday");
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
	public boolean onPrepareOptionsMenu(Menu menu) {
    	//for facebook interface
    	MenuItem item = menu.findItem(R.id.action_fb_profile);

		View v = menu.findItem(R.id.action_fb_profile).getActionView();
		final ProfilePictureView ppv = (ProfilePictureView) v.findViewById(R.id.selection_profile_pic);

    	Session session = Session.getActiveSession();
        // Both checks are needed because there may be no active session at all, or one that exists
        // but is not open.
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
	 * Asks the Graph API for the logged-in user. On completion it gives that user's id to the
	 * picture view, which then shows their photo.
	 */
	private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
	    // Make an API call to get user data and define a new callback to handle the response.
	    Request request = Request.newMeRequest(session,
	            new Request.GraphUserCallback() {
	        @Override
	        public void onCompleted(GraphUser user, Response response) {
	            // Only update the picture if the session is still the active one
	            if (session == Session.getActiveSession()) {
	                // A null user, as when the response carries an error, leaves the picture
	                // unchanged.
	                if (user != null) {
	                    ppv.setProfileId(user.getId());
	                }
	            }
	        }
	    });
	    request.executeAsync();
	}

}
