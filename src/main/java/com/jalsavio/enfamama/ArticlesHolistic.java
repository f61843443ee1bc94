/*
 * Shows the article on holistic brain development. Four category headings and three descriptions
 * are rendered from HTML string resources, and one text view gets links detected in its text. Two
 * icons pass the article to ShareOnFacebook or ShareOnMail as intent extras. Like the other
 * article screens, the menu shows a Facebook profile picture. It is requested on menu creation,
 * and again on each preparation while the session is open.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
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

public class ArticlesHolistic extends Activity{
	
	/**
	 * These are only assigned and used within initValues after the layout is set.
	 */
	TextView lblIntellectual,lblEmotional,lblCommunication,lblMotor,
	lblHolisticDesc2,lblHolisticDesc3,lblHolisticDesc4,
	enfaLearn;
	/**
	 * These hold the raw resource text before parsing. Each is overwritten whenever initValues
	 * runs.
	 */
	String string1, string2, string3 , string4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_holistic);
		initValues();
	}

	private void initValues() {
		// The action bar icon is replaced by a transparent drawable so only the title shows.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		setTitle("ARTICLES");
		
		//holistic description
		lblIntellectual = (TextView)findViewById(R.id.lblIntellectual);
		string1 = getResources().getString(R.string.intellectual);
		// Html.fromHtml parses the markup stored in the resource into styled text before display.
		lblIntellectual.setText(Html.fromHtml(string1));
		
		lblEmotional = (TextView)findViewById(R.id.lblEmotional);
		string2 = getResources().getString(R.string.emotional);
		lblEmotional.setText(Html.fromHtml(string2));
		
		lblCommunication = (TextView)findViewById(R.id.lblCommunication);
		string3 = getResources().getString(R.string.communication);
		lblCommunication.setText(Html.fromHtml(string3));
		
		lblMotor = (TextView)findViewById(R.id.lblMotor);
		string4 = getResources().getString(R.string.motor);
		lblMotor.setText(Html.fromHtml(string4));
		
		lblHolisticDesc2 = (TextView)findViewById(R.id.lblHolisticDesc2);
		// These descriptions are parsed the same way, but straight from getString without going
		// through a field.
		lblHolisticDesc2.setText(Html.fromHtml(getString(R.string.holistic_desc2)));
		lblHolisticDesc3 = (TextView)findViewById(R.id.lblHolisticDesc3);
		lblHolisticDesc3.setText(Html.fromHtml(getString(R.string.holistic_desc3)));
		lblHolisticDesc4 = (TextView)findViewById(R.id.lblHolisticDesc4);
		lblHolisticDesc4.setText(Html.fromHtml(getString(R.string.holistic_desc4)));
		enfaLearn = (TextView)findViewById(R.id.enfaLearn);
		// Linkify.ALL scans the view's current text for web addresses, email addresses, phone
		// numbers and map addresses, and makes each one clickable. It must run after the text is
		// in place.
		Linkify.addLinks(enfaLearn,  Linkify.ALL);
		
		ImageView activity_articles_share = (ImageView)findViewById(R.id.activity_articles_share);
		activity_articles_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Facebook share gets title, share and image, with image as this article's
				// fixed string.
				Intent share_intent = new Intent(ArticlesHolistic.this, ShareOnFacebook.class);
				share_intent.putExtra("title", "Enfamama A+ Pregnancy App");
				share_intent.putExtra("share", "Articles");
				share_intent.putExtra("image", "articles_holistic");
				startActivity(share_intent);
			}
		});
		
		ImageView activity_articles_mail = (ImageView)findViewById(R.id.activity_articles_mail);
		activity_articles_mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The mail intent sends the same extras plus articletitle, the heading for this
				// article.
				Intent share_intent = new Intent(ArticlesHolistic.this, ShareOnMail.class);
				share_intent.putExtra("title", "Enfamama A+ Pregnancy App");
				share_intent.putExtra("share", "Articles");
				share_intent.putExtra("articletitle", "[Enfamama A+ App] Holistic Brain Development");
				share_intent.putExtra("image", "articles_holistic");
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
	 * Fetches the user asynchronously. The captured session is compared to the active one so that
	 * a late response after a session change is ignored.
	 */
	private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
	    // Make an API call to get user data and define a new callback to handle the response.
	    Request request = Request.newMeRequest(session,
	            new Request.GraphUserCallback() {
	        @Override
	        public void onCompleted(GraphUser user, Response response) {
	            // Only update the picture if the session is still the active one
	            if (session == Session.getActiveSession()) {
	                // No user means no id to show, so the picture stays as it was.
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
        // Both a missing session and one that is not open lead to the hidden branch.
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
