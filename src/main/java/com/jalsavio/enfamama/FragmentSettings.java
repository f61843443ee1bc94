/*
 * Settings screen fragment that opens the info and terms screens, links or unlinks a Facebook
 * session, toggles a notification flag, sends the user to the store to rate the app, and shares
 * the app through a chooser dialog. The flag is the int preference "radioNotif", where 1 means on,
 * 0 means off, and a missing key reads as 1. onCreate must run before onCreateView, because the
 * preferences and editor it creates are read while the view is built and written by the click
 * handlers. The active Facebook Session is the shared state: the link radio, login/logout and the
 * options menu's profile-picture item all read it. Each link change calls invalidateOptionsMenu so
 * that onPrepareOptionsMenu checks the session again.
 */
package com.jalsavio.enfamama;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class FragmentSettings extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	/**
	 * Rows wired to this fragment's onClick in initValues. linTellFriend's listener is then
	 * replaced when tellfriend runs at the end of initValues.
	 */
	LinearLayout linInfo,linLink,linNotif,linNotifradio,linLoveApp,linTerms,linTellFriend;
	RadioButton radioLink,radioNotif;
	/**
	 * The default shared preferences and a single editor over them, both created in onCreate.
	 * Every write goes through editor.commit().
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	private UiLifecycleHelper uiHelper;
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private boolean pendingPublishReauthorization = false;
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  	  
    	View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        initValues(rootView);
        setHasOptionsMenu(true);
        
        radioNotif.setChecked(true);
    	
        Session session = Session.getActiveSession();
        
        // The link radio reflects only whether an active session exists and is open, so an absent
        // session and a closed one both show as unlinked.
        if (session == null || !session.isOpened()) {
    		radioLink.setChecked(false);
    	}
        else{
        	radioLink.setChecked(true);
        }
        
        // The stored flag overrides the setChecked(true) above. Because a missing key reads as 1,
        // a fresh install shows notifications on.
        int radioNotifint = preferences.getInt("radioNotif", 1); 
    
		if(radioNotifint == 1)
			radioNotif.setChecked(true);
		else
			radioNotif.setChecked(false);
    	
        return rootView;
      }
    
    
	    /**
	     * Receives each state change of the session started by login(). A session that is open
	     * triggers a profile request.
	     */
	    private Session.StatusCallback callback = new Session.StatusCallback() {
	        @Override
	        
	        public void call(Session session, SessionState state, Exception exception) {
	            onSessionStateChange(session, state, exception);
	        }
	    };
	    
	    private void onSessionStateChange(Session session, SessionState state, Exception exception) 
	    {
			if (session != null && session.isOpened()) 
			{
				makeMeRequest(session);
				Log.d("gx", "sd");
			}
	    }

	/**
	 * Fires an async profile request and ignores the result. The two-argument overload below is
	 * the one that updates the menu picture.
	 */
	private void makeMeRequest(Session session) 
	{
	    Request request = Request.newMeRequest(session,	new Request.GraphUserCallback() {
	        @Override
	        public void onCompleted(GraphUser user, Response response) 
	        {
	        	
	        }
	    });
	    request.executeAsync();     
	}
	    
	    
    @Override
   	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode,resultCode, data);
   	}
    
    @Override
	 public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	// Created here rather than in onCreateView so that they already exist when initValues
    	// wires the handlers that use them.
    	preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
	 }
	 
	/**
	 * Looks up each row and routes its clicks to onClick, gives each of the two radios its own
	 * toggle handler, then calls tellfriend last. That last call replaces the linTellFriend
	 * listener set a few lines up with the share-dialog listener.
	 */
	private void initValues(View rootView) 
	{
		
		linInfo = (LinearLayout) rootView.findViewById(R.id.linInfo);
		linInfo.setOnClickListener(this);
		linLink = (LinearLayout) rootView.findViewById(R.id.linLink);
		linLink.setOnClickListener(this);
		linNotif = (LinearLayout) rootView.findViewById(R.id.linNotif);
		linNotif.setOnClickListener(this);
		linNotifradio = (LinearLayout) rootView.findViewById(R.id.linNotifradio);
		linNotifradio.setOnClickListener(this);
		linTerms = (LinearLayout) rootView.findViewById(R.id.linTerms);
		linTerms.setOnClickListener(this);
		linLoveApp = (LinearLayout) rootView.findViewById(R.id.linLoveApp);
		linLoveApp.setOnClickListener(this);
		linTellFriend = (LinearLayout) rootView.findViewById(R.id.linTellFriend);
		linTellFriend.setOnClickListener(this);
		radioNotif = (RadioButton) rootView.findViewById(R.id.radioNotif);
		// Writes the same 0/1 value as the linNotif and linNotifradio branches in onClick; the radio
		// has ticked itself before this runs, so the stored value decides.
		// commit() writes synchronously, so the read-back below sees the new value.
		radioNotif.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				if(preferences.getInt("radioNotif", 1) == 1)
				{
					radioNotif.setChecked(false);
					editor.putInt("radioNotif", 0);
					editor.commit();
				}
				else
				{
					radioNotif.setChecked(true);
					editor.putInt("radioNotif", 1);
					editor.commit();
				}
				int radioNotifint = preferences.getInt("radioNotif", 1);
				Log.e("e", radioNotifint+"-");
			}
			
		});
		radioLink = (RadioButton) rootView.findViewById(R.id.radioLink);
		radioLink.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// The radio has ticked itself before this runs, so the session decides.
				if(Session.getActiveSession() != null && Session.getActiveSession().isOpened())
				{
					radioLink.setChecked(false);
					logout();
	        	}
				else
				{
					radioLink.setChecked(true);
					login();
				}
				// Makes onPrepareOptionsMenu run again so the profile item's visibility re-reads
				// the session.
				getActivity().invalidateOptionsMenu();

			}
			
		});
		
		tellfriend();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) 
	{
	    super.onPrepareOptionsMenu(menu);

	    MenuItem item= menu.findItem(R.id.action_fb_profile);
	    // The menu must contain action_fb_profile, and its action view must hold
	    // selection_profile_pic. Otherwise these lookups return null.
	    ProfilePictureView ppv = (ProfilePictureView) menu.findItem(R.id.action_fb_profile).getActionView().findViewById(R.id.selection_profile_pic);
	    Session session = Session.getActiveSession();
        
        // The item is visible only while the session is open. The picture itself is filled in
        // later, when the async request completes.
        if (session != null && session.isOpened()) 
        {
        	makeMeRequest(Session.getActiveSession(), ppv);
            item.setVisible(true);

        	
        } 
        else
        	item.setVisible(false);
	}
	
	/**
	 * Fetches the current user and sets that user's id on the given picture view. A null user, as
	 * returned for a failed request, leaves the picture as it was.
	 */
	private void makeMeRequest(final Session session, final ProfilePictureView ppv) 
	{
	    Request request = Request.newMeRequest(session,	new Request.GraphUserCallback() {
	        @Override
	        public void onCompleted(GraphUser user, Response response) 
	        {
	            // Only update the picture if this session is still the active one
	            if (session == Session.getActiveSession()) 
	            {
	                if (user != null) 
	            	{
	                    ppv.setProfileId(user.getId());
	             	}
	            }
	        }
	    });
	    request.executeAsync();     
	}
	
	/**
	 * Closes the active session and clears its token unless it is already closed. With no active
	 * session, it creates one, makes it active and clears it, so a later getActiveSession() finds
	 * a closed session rather than null.
	 */
	public void logout() {

        Session session = Session.getActiveSession();

        if (session != null) 
        {

            if (!session.isClosed()) 
            {
                session.closeAndClearTokenInformation();

            }
        } 
        else 
        {
            session = new Session(getActivity());
            Session.setActiveSession(session);

            session.closeAndClearTokenInformation();

        }
        
        getActivity().invalidateOptionsMenu();
    }
	
	/**
	 * Re-syncs the link radio and the menu with the session each time the fragment comes back, for
	 * example after the login UI finishes.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    getActivity().invalidateOptionsMenu();
	    
	    Session session = Session.getActiveSession();
	    if (session != null && session.isOpened()) 
	    {
	    	radioLink.setChecked(true);	
        }
	    else
	    	radioLink.setChecked(false);
	    
	    
	}

	/**
	 * Dispatches on the view id. linTellFriend clicks never arrive here, because tellfriend
	 * replaced that row's listener.
	 */
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.linInfo)
		{
			Intent intent =  new Intent(getActivity(), SettingsInfo.class);
			startActivity(intent);
		}
		if(v.getId() == R.id.linLink)
		{
			
			// Unlike the radioLink handler, this branch decides from the radio's current checked
			// state rather than from the session.
			if(radioLink.isChecked())
			{
				radioLink.setChecked(false);
	    		logout();
        	}
	    	else
	    	{
	    		radioLink.setChecked(true);
	    		login();
	    	}
			
			getActivity().invalidateOptionsMenu();
			
		}
		if(v.getId() == R.id.linTerms)
		{
			Intent intent =  new Intent(getActivity(), TermsAndConditions.class);
			startActivity(intent);
		}
		if(v.getId() == R.id.linLoveApp)
		{
			LoveApp();
		}
		// The linNotifradio and linNotif branches do the same thing: flip the radio and persist
		// the new state. For example, a checked radio becomes unchecked and 0 is committed.
		if(v.getId() == R.id.linNotifradio)
		{
			if(radioNotif.isChecked())
			{
				radioNotif.setChecked(false);
				editor.putInt("radioNotif", 0);
				editor.commit();
			}
			else
			{
				radioNotif.setChecked(true);
				editor.putInt("radioNotif", 1);
				editor.commit();
			}			
			int radioNotifint = preferences.getInt("radioNotif", 1);
			Log.e("e", radioNotifint+"-");
		}
		if(v.getId() == R.id.linNotif)
		{
			if(radioNotif.isChecked())
			{
				radioNotif.setChecked(false);
				editor.putInt("radioNotif", 0);
				editor.commit();
			}
			else
			{
				radioNotif.setChecked(true);
				editor.putInt("radioNotif", 1);
				editor.commit();
			}			
			int radioNotifint = preferences.getInt("radioNotif", 1);
			Log.e("e", radioNotifint+"-");
		}
	}
	
	/**
	 * Passing true lets the SDK show its login UI; the result then reaches onSessionStateChange
	 * through callback.
	 */
	public void login()
	{
		// Start the Facebook Login activity
	    Session.openActiveSession(getActivity(), true, callback);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		
	}
	
	/**
	 * Creates one dialog builder up front. On each click of linTellFriend it sets the items again
	 * and shows a new dialog. Choices are matched by label rather than by position, and Cancel
	 * only lets the dialog close.
	 */
	public void tellfriend()
	{
		final String arraytell[]={"Facebook","Twitter","Email","SMS","Cancel"};
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		linTellFriend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				builder.setItems(arraytell , new DialogInterface.OnClickListener() 
				{
				   
					@Override
					public void onClick(DialogInterface dialog, int postition) 
				    {
						
						if(arraytell[postition].equalsIgnoreCase("Facebook"))
				        {
				        	Facebook();
			         	}
				        else if(arraytell[postition].equalsIgnoreCase("Twitter"))
				        {
				        	Twitter();
				         	
				        } 
				        else if(arraytell[postition].equalsIgnoreCase("Email"))
				        {
				        	Email();
				         	
				        } 
				        else if(arraytell[postition].equalsIgnoreCase("SMS"))
				        {
				        	SMS();
				         
				        }	
					    else if(arraytell[postition].equalsIgnoreCase("Cancel"))
				        {
				         	
				        }
			        }
				} );
				
				AlertDialog AlertTell = builder.create();
				AlertTell.show();
			}
		});
	}
	
    /**
     * Tries the store app through a market: URI first. If no activity handles that, it falls back
     * to the store's web page.
     */
    public void LoveApp()
    {
    	String appPackageName = getActivity().getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
    }
	/**
	 * Opens a messaging app with the share text filled in. If no app handles the intent, a toast
	 * is shown instead.
	 */
	public void SMS()
	{
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);

		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.putExtra("sms_body", getString(R.string.ShareMessage));

		try {
			startActivity(smsIntent);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(getActivity(), "You don't seem to have a messaging app on this device", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds a send intent with the share text, and adds the PNG when getLocalBitmapUri returns a
	 * Uri. It targets the first listed activity whose class name contains "twitter"; if none
	 * matches, it shows a chooser instead.
	 */
	public void Twitter()
	{
		 try 
        {
	        	Intent tweetIntent = new Intent(Intent.ACTION_SEND);
	        	Uri bmpUri = getLocalBitmapUri ();
	        	if (bmpUri != null)
	        		tweetIntent.putExtra(Intent.EXTRA_STREAM,bmpUri);

	        	tweetIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.ShareMessage));
	        	tweetIntent.setType("image/png");

	        	PackageManager pm = getActivity().getPackageManager();
	        	// Only activities that match the default category are candidates. The name match
	        	// is case-sensitive and looks for lowercase "twitter".
	        	List<ResolveInfo> lract = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);               
	        	boolean resolved = false;
	        	for(ResolveInfo ri:lract)
	            {
	         	   if(ri.activityInfo.name.contains("twitter"))
	         	   {
	         		   tweetIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
	         		   resolved = true;
	         		   break;
	         	   }
	            }
          	if(!resolved)
          	{
          		tweetIntent = Intent.createChooser(tweetIntent, "Twitter:");
          	}
          	startActivity(tweetIntent);
	        
        }
        catch(android.content.ActivityNotFoundException ex)
        {
        	Toast.makeText(getActivity(), "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Passes the same path that getLocalBitmapUri writes to. This method does not create the file
	 * itself.
	 */
	private void Facebook()
	{
		String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		String targetPath = ExternalStorageDirectoryPath + "/Pictures" + "/EnfamamaShare.png";
		Intent intent =  new Intent(getActivity(), ShareOnFacebook.class);
		intent.putExtra("title", "Enfamama A+ Pregnancy App");
		intent.putExtra("share", "Settings");
		intent.putExtra("image", targetPath);
		startActivity(intent);
	}
	
	/**
	 * Leaves composing the mail to ShareOnMail and passes the subject, title and share-source
	 * values as extras.
	 */
	public void Email()
	{
		String subject = "Download the Enfamama A+ Pregnancy App from the App Store of Google Play";
		Intent intent =  new Intent(getActivity(), ShareOnMail.class);
		intent.putExtra("articletitle", subject);
		intent.putExtra("title", "Enfamama A+ Pregnancy App");
		intent.putExtra("share", "Articles");
		intent.putExtra("image", "email");
		startActivity(intent);
	}
	
	/**
	 * Inflates the share layout off-screen to reach its icon. If that drawable is a bitmap, it
	 * writes it to Pictures/EnfamamaShare.png under external storage and returns a file Uri. Any
	 * other drawable type, or an IOException, returns null, and Twitter then sends text only.
	 */
	public Uri getLocalBitmapUri()
	{
		Uri bmpUri = null;
		ImageView imgshare = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.activity_share, null).findViewById(R.id.shareiconimage);
	    if (imgshare.getDrawable() instanceof BitmapDrawable) 
	    {
	        BitmapDrawable bmpDrawable=(BitmapDrawable)imgshare.getDrawable();
	        Bitmap bmp = bmpDrawable.getBitmap();
	        	        
	        try 
	        {
	            //Write file
	            String ExternalStorageDirectoryPath = Environment.
						getExternalStorageDirectory().getAbsolutePath();
				String targetPath = ExternalStorageDirectoryPath + "/Pictures";
	            
	            File file = new File(targetPath, "EnfamamaShare.png");
	            // The result of mkdirs is not checked. If the directory is still missing, the
	            // stream constructor throws and the method returns null.
	            file.getParentFile().mkdirs(); // Make sure the path directory exists.
	   
	            FileOutputStream out = new FileOutputStream(file);
	            // The quality value 90 is ignored for PNG, which is lossless.
	            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	            
	            out.close();
	            
	            bmpUri = Uri.fromFile(file);
	            
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return bmpUri;
	}
	
}
