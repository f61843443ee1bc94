/*
 * Shows one fixed article screen, the milestone one, and lets the reader pass it on. One image
 * button starts ShareOnFacebook and the other starts ShareOnMail, each with string extras naming
 * the app, the section and the image key articles_milestone; the mail one also carries an article
 * title. The action bar has a Facebook profile item. Both onCreateOptionsMenu and
 * onPrepareOptionsMenu find its ProfilePictureView and pass it to makeMeRequest, which asks for
 * the current user in the background and sets the picture's profile id when the reply comes.
 * onPrepareOptionsMenu hides the item unless a session is open.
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

public class ArticlesMilestone extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles_milestone);
		// initValues must run after setContentView, because findViewById searches the layout just
		// set; called earlier, it would return null and the setOnClickListener calls would throw.
		initValues();

	}

	public void initValues() {

		// A transparent ColorDrawable replaces the action bar icon, so the home area shows no
		// visible image.
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		setTitle("ARTICLES");

		// Milestone Articles
		ImageView activity_articles_share = (ImageView) findViewById(R.id.activity_articles_share);
		activity_articles_share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent share_intent = new Intent(ArticlesMilestone.this,
						ShareOnFacebook.class);
				share_intent.putExtra("title", "Enfamama A+ Pregnancy App");
				share_intent.putExtra("share", "Articles");
				// The mail intent below repeats these three keys and adds articletitle; the keys
				// must match what the receiving activities look up.
				share_intent.putExtra("image", "articles_milestone");
				startActivity(share_intent);
			}

		});
		ImageView activity_articles_mail = (ImageView) findViewById(R.id.activity_articles_mail);
		activity_articles_mail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent i2 = new Intent(ArticlesMilestone.this,
						ShareOnMail.class);
				i2.putExtra("title", "Enfamama A+ Pregnancy App");
				i2.putExtra("share", "Articles");
				i2.putExtra("image", "articles_milestone");
				i2.putExtra("articletitle", "[Enfamama A+ App] Fetal Milestones");
				startActivity(i2);
			}

		});
		
	}

	/**
	 * Home, the action bar's up item, closes this screen and returns true to mark the event
	 * handled; any other item is left to the superclass and its answer is returned.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main_with_fb, menu);

		// The main_with_fb menu must hold action_fb_profile with an action view containing
		// selection_profile_pic, or these lookups return null and the cast or next call throws.
		View view = menu.findItem(R.id.action_fb_profile).getActionView();
		ProfilePictureView ppv = (ProfilePictureView) view
				.findViewById(R.id.selection_profile_pic);
		// The request is sent with whatever session is active, open or not; onPrepareOptionsMenu,
		// which runs after this before the menu shows, sends another only for an open session.
		makeMeRequest(Session.getActiveSession(), ppv);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * session and ppv are final so the anonymous callback can keep them until the reply arrives,
	 * which happens after this method has returned.
	 */
	private void makeMeRequest(final Session session,
			final ProfilePictureView ppv) {

		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {

					// The check compares references, so a reply is dropped if the active session
					// was replaced or cleared while the request ran.
					@Override
					public void onCompleted(GraphUser user, Response response) {

						// Ignore results from a session that is no longer active
						if (session == Session.getActiveSession()) {
							// With a null user the picture keeps whatever id it already had.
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
		MenuItem itemProfile = menu.findItem(R.id.action_fb_profile);
		View view = menu.findItem(R.id.action_fb_profile).getActionView();
		ProfilePictureView ppv = (ProfilePictureView) view
				.findViewById(R.id.selection_profile_pic);
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// Each time the menu is prepared with an open session, a fresh profile request goes
			// out, and the item and its action view are made visible; a null or closed session
			// only hides the item.
			makeMeRequest(Session.getActiveSession(), ppv);
			itemProfile.setVisible(true);
			view.setVisibility(View.VISIBLE);
		} else {
			itemProfile.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

}
