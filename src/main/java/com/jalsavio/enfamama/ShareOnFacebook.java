/*
 * Shows a full-screen form that posts either a photo or a link to the signed-in user's Facebook
 * account, with prefilled text chosen by the "share" intent extra. onCreate ties the SDK's
 * UiLifecycleHelper to the session callback. initValues then checks the active session, fills the
 * labels, caption and preview, and starts a profile lookup. The Post button sends BSTR and
 * SaveName shares to publishStory, which uploads the local image file kept in path. Every other
 * share goes to publishStoryShare, which posts to me/feed with the picture URL held in
 * sharelinkphoto. Both close the screen only when the request comes back without an error.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.ProfilePictureView;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareOnFacebook extends Activity{
	/**
	 * Bundle key under which onSaveInstanceState stores the pendingPublishReauthorization flag.
	 */
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");
	private UiLifecycleHelper uiHelper;
	/**
	 * When true, the next session change to OPENED_TOKEN_UPDATED starts publishStory in
	 * onSessionStateChange. It is cleared before posting, so one token update yields one upload.
	 */
	private boolean pendingPublishReauthorization = false;
	/**
	 * Kind of share, read from the "share" intent extra. It picks the label text, the caption,
	 * where the preview comes from and which publish method the Post button runs.
	 */
	String share;
	ImageView imgModel;
	EditText txtStatus;
	ProfilePictureView ppv;
	SharedPreferences preferences; 
	TextView lblUser,lblTitle;
	Button btnPost;
	/**
	 * File path of the image to upload. It is set only for shares other than Articles, and
	 * publishStory decodes it again.
	 */
	String path = "";
	/**
	 * Picture URL attached to a feed post. It stays empty unless the share is Settings or an
	 * Articles image key that sets it below.
	 */
	String sharelinkphoto = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	      preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
	      // The helper is built and given onCreate before the layout, so it can restore session
	      // state and route status changes to callback. callback is a field initializer, so it
	      // already exists at this point.
	      uiHelper = new UiLifecycleHelper(this, callback);
	      uiHelper.onCreate(savedInstanceState);
	      
		// requestWindowFeature has to run before setContentView, which is why the title bar is
		// removed ahead of inflating the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shareonfacebook);
		initValues();
	}
	public void initValues(){
		// fbCheck only starts a request. A missing user is handled later, in its callback, by
		// opening a login.
		fbCheck();
		ppv = (ProfilePictureView) findViewById(R.id.profile_picture);
		lblUser = (TextView) findViewById(R.id.lblUser);
		txtStatus = (EditText) findViewById(R.id.txtStatus);
		imgModel = (ImageView) findViewById(R.id.imgModel);
		lblTitle = (TextView) findViewById(R.id.lblTitle);
		btnPost = (Button) findViewById(R.id.btnPOST);
		share = getIntent().getStringExtra("share");
		
		// Settings gets a fixed invitation line and the generic icon picture. Articles takes its
		// label from a string resource and its picture from the image key further down.
		if(share.equalsIgnoreCase("Settings")){
			lblUser.setText("I just downloaded the Enfamama A+ Pregnancy App. Download it too...");
			sharelinkphoto = "http://cdn.example/articles/icon2.png";

		}else if(share.equalsIgnoreCase("Articles")){
			lblUser.setText(getString(R.string.ShareArticles));
		}
		// The caption is chosen in a second chain, so Articles and Settings, already handled above
		// for the label, also get their hashtag caption here.
		if(share.equalsIgnoreCase("BSTR")){
			String Weeks = preferences.getString("gettxtRemainingDays", "");
			if(Weeks.equalsIgnoreCase("1")){
				Weeks = Weeks + " week";
			}else{
				Weeks = Weeks + " weeks";
			}
			txtStatus.setText("I am "+Weeks+" today #enfamama #bumpselfie #pregnant");
			
		}else if(share.equalsIgnoreCase("SaveName")){
			txtStatus.setText("What do you think? \u202a#\u200eenfamama\u202c \u202a#\u200epregnant\u202c");
		}else if(share.equalsIgnoreCase("Articles") || share.equalsIgnoreCase("Settings")){
			
			txtStatus.setText("#\u200eenfamama\u202c \u202a#\u200epregnant\u202c");
		}
		String title  = getIntent().getStringExtra("title");
		lblTitle.setText(title);
		
		// Fills the profile picture, and for BSTR the "shared a photo" label, once the Graph me
		// request returns.
		Session session = Session.getActiveSession();
		 makeMeRequest(session, ppv);

		if(share.equalsIgnoreCase("Articles")){
			// Maps the image key to a bundled preview and its hosted picture. Keys without a
			// preview drawable keep the layout's image but still get the generic icon picture. An
			// unlisted key changes neither.
			String imgdraw = getIntent().getStringExtra("image");
			if(imgdraw.equalsIgnoreCase("articles_bigday")){
				imgModel.setImageResource(R.drawable.articles_bigday);
				sharelinkphoto = "http://cdn.example/articles/article-bigday.jpg";
			}else if(imgdraw.equalsIgnoreCase("articles_holistic")){
				sharelinkphoto = "http://cdn.example/articles/icon2.png";
			}else if(imgdraw.equalsIgnoreCase("articles_discomfort")){
				imgModel.setImageResource(R.drawable.articles_discomfort);
				sharelinkphoto = "http://cdn.example/articles/article-discomfort.jpg";
			}else if(imgdraw.equalsIgnoreCase("articles_milestone")){
				sharelinkphoto = "http://cdn.example/articles/icon2.png";
			}else if(imgdraw.equalsIgnoreCase("articles_doctor")){
				sharelinkphoto = "http://cdn.example/articles/icon2.png";
			}else if(imgdraw.equalsIgnoreCase("articles_bigday")){
				imgModel.setImageResource(R.drawable.articles_bigday);
				sharelinkphoto = "http://cdn.example/articles/article-bigday.jpg";
			}else if(imgdraw.equalsIgnoreCase("articles_natalcare")){
				imgModel.setImageResource(R.drawable.articles_post);
				sharelinkphoto = "http://cdn.example/articles/article-postnatal.jpg";
			}else if(imgdraw.equalsIgnoreCase("articles_first")){
				imgModel.setImageResource(R.drawable.articles_first);
				sharelinkphoto = "http://cdn.example/articles/article-1stTri.jpg";
			}else if(imgdraw.equalsIgnoreCase("articles_second")){
				imgModel.setImageResource(R.drawable.articles_second);
				sharelinkphoto = "http://cdn.example/articles/article-2ndTri.jpg";
			}else if(imgdraw.equalsIgnoreCase("articles_third")){
				imgModel.setImageResource(R.drawable.articles_third);
				sharelinkphoto = "http://cdn.example/articles/article-3rdTri.jpg";
			}
			
			
		}else{
			// For other shares the extra is a file path. inSampleSize 2 halves width and height,
			// so a 2000x1500 photo previews at 1000x750 with a quarter of the pixels.
			String imgPath = getIntent().getStringExtra("image");
			path = imgPath;
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = 2;
			Bitmap bitmap = null;
			bitmap = BitmapFactory.decodeFile(imgPath, option);
			imgModel.setImageBitmap(bitmap);
			Log.e("path", imgPath);
		}
		btnPost.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// BSTR and SaveName upload the local photo itself; every other share posts a feed
				// link with sharelinkphoto as its picture.
				if(share.equalsIgnoreCase("BSTR") || share.equalsIgnoreCase("SaveName")){
					publishStory();
				}else{
					publishStoryShare(sharelinkphoto);
				}
				

			}
		});
		
		TextView txtClose = (TextView) findViewById(R.id.close);
		txtClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareOnFacebook.this.finish();
				
			}
		});
		
		
	}
	  private void fbCheck(){
	      
	      
	      // The session is captured as final, so the callback can ignore a result that arrives
	      // after another session became active.
	      final Session session = Session.getActiveSession();
	      Request request = Request.newMeRequest(session,
	              new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {
						  // Only when this session is still the active one and no user came back
						  // does it ask the user to log in.
						  if (session == Session.getActiveSession()) {
				                if (user == null) {
				                	login();//Call login method
				                }
				            }   
						
					}
	            });
	      request.executeAsync();
	  }
	  
	  public void login() {
		  // Opens the session with the login UI allowed. State changes go to the same callback the
		  // lifecycle helper uses.
		  Session.openActiveSession(ShareOnFacebook.this, true, callback); }

	  /**
	   * Shared by UiLifecycleHelper and login; it forwards every session state change to
	   * onSessionStateChange.
	   */
	  private Session.StatusCallback callback = new Session.StatusCallback() {

			@Override
			public void call( final Session session,final SessionState state,final Exception exception) {
				onSessionStateChange(session, state, exception);
				
						
			}
	      };
	      
	     

	    /**
	     * Returns false at the first element of subset missing from superset, and true otherwise,
	     * so an empty subset gives true.
	     */
	    private boolean isSubsetOf(Collection<String> subset,
	            Collection<String> superset) {
	            for (String string : subset) {
	                if (!superset.contains(string)) {
	                    return false;
	                }
	            }
	            return true;
	        }

	    /**
	     * Asks the Graph API for the current user and, if the session has not changed meanwhile,
	     * shows that user's picture in ppv. For BSTR it also sets the label to "<name> shared a
	     * photo ".
	     */
	    private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
	      Request request = Request.newMeRequest(session,
	              new Request.GraphUserCallback() {

	                  @Override
	                  public void onCompleted(GraphUser user, Response response) {
	                      // If the response is successful
	                      if (session == Session.getActiveSession()) {
	                          if (user != null) {
	                        	  ppv.setProfileId(user.getId());
	                        	   if (share.equalsIgnoreCase("BSTR")) {
	                        		   lblUser.setText(user.getName()+" shared a photo ");
	                        }  }
	                      }
	                  }
	              });
	      request.executeAsync();
	  }
	  
	  /**
	   * Uploads the image at path, decoded at half size like the preview, as a photo on the active
	   * session, with the caption text as its name.
	   */
	  private void publishStory() {
	      
		  // The dialog is cancelable, so the user may hide it while the upload goes on. The
		  // callback dismisses it whatever the outcome.
		  final ProgressDialog pDialog = new ProgressDialog(this);
		  	pDialog.setMessage("Posting..");
		    pDialog.setIndeterminate(false);
		    pDialog.setCancelable(true);
		    pDialog.show();
		    
		      BitmapFactory.Options option = new BitmapFactory.Options();
		  	option.inSampleSize = 2;
		  	Bitmap bitmap = null;
		  	bitmap = BitmapFactory.decodeFile(path, option);
		  	
			Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), bitmap, new Request.Callback() {
			    @Override
			    public void onCompleted(Response response) {
			    	pDialog.dismiss();
			    	  if (response.getGraphObject() != null) {
			    	  final JSONObject graphResponse = response
			                  .getGraphObject()
			                  .getInnerJSONObject();
			          try {
			              graphResponse.getString("id");
			          } catch (JSONException e) {
			              Log.i("zxcz",
			                  "JSON error "+ e.getMessage());
			          }
			    	  }
			          // Success is judged only by the absence of an error. On an error, a toast
			          // shows the SDK's message and the form stays open for another try; otherwise
			          // a centered toast confirms and the activity finishes.
			          FacebookRequestError error = response.getError();
			          if (error != null) {
			              Toast.makeText(getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
					 }else {
						 Toast toast=Toast.makeText(getApplicationContext(), "Posted Successfully", Toast.LENGTH_LONG);
					     toast.setGravity(Gravity.CENTER, 0,0);
					     toast.show(); 
						 ShareOnFacebook.this.finish();
					}
			          
			      }
			    
			});

			// Adds the caption to the parameters the upload request already carries instead of
			// replacing them, then sends it as a one-request batch.
			Bundle params = request.getParameters();
			params.putString("name", txtStatus.getText().toString());
			request.setParameters(params);
			Request.executeBatchAsync(request);
		   
	}
	  
	  /**
	   * Posts the edited caption as the message to the user's feed, with a fixed name, the store
	   * link and the given picture URL. Dialog and result handling match publishStory.
	   */
	  private void publishStoryShare(String sharelinkphoto) {
	      String status =  txtStatus.getText().toString();

	        	final  ProgressDialog pDialog = new ProgressDialog(this);
	        	pDialog.setMessage("Posting..");
	            pDialog.setIndeterminate(false);
	            pDialog.setCancelable(true);
	            pDialog.show();

	            
	            Bundle postParams = new Bundle();
	            postParams.putString("name", "Enfamama A+ Pregnancy App");
	            postParams.putString("message", status);
	            postParams.putString("link", "https://play.google.com/store/apps/details?id=com.jalsavio.enfamama");
	            postParams.putString("picture", sharelinkphoto);

	            Request.Callback callback= new Request.Callback() {
	                @Override
	                public void onCompleted(Response response) {
	                	
	                	pDialog.dismiss();
	                	if (response.getGraphObject() != null) {
	                	final JSONObject graphResponse = response
				                  .getGraphObject()
				                  .getInnerJSONObject();
				          try {
				              graphResponse.getString("id");
				          } catch (JSONException e) {
				          }
	                	}
				          FacebookRequestError error = response.getError();
				          if (error != null) {
				             
				              Toast.makeText(getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
						 }else {
								 Toast toast=Toast.makeText(getApplicationContext(), "Posted Successfully", Toast.LENGTH_LONG);
						            toast.setGravity(Gravity.CENTER, 0,0);
						            toast.show();  
							 ShareOnFacebook.this.finish();
						}
				          
				      }
	                
	            };

	            // Built by hand as a POST to me/feed and run on its own RequestAsyncTask; callback
	            // runs when the post finishes.
	            Request request = new Request(Session.getActiveSession(), "me/feed", postParams, 
	                                  HttpMethod.POST, callback);
	            
	            RequestAsyncTask task = new RequestAsyncTask(request);
	            task.execute();

	    }
	  
	
	  @Override
      public void onSaveInstanceState(Bundle outState) {
          super.onSaveInstanceState(outState);
          // Stores the pending flag under PENDING_PUBLISH_KEY next to the helper's saved session
          // state.
          outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
          uiHelper.onSaveInstanceState(outState);
      }

	  private void onSessionStateChange(final Session session, SessionState state,
			  Exception exception) {
		  // Uploads only when a publish was pending and the session has just received an updated
		  // token; every other state change is ignored.
		  if (pendingPublishReauthorization
	                && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
			  pendingPublishReauthorization = false;
			  publishStory();
		  }
	  }

	  
	  
	  /**
	   * Each lifecycle method forwards to uiHelper, so the SDK keeps its session tracking in step
	   * with this activity.
	   */
	  @Override
	    public void onResume() {
	        super.onResume();
	        uiHelper.onResume();
	    }

	   
	    @Override
	    public void onPause() {
	        super.onPause();
	        uiHelper.onPause();
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        uiHelper.onDestroy();
	    }

	   
	    @Override
	    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Passes results on to the helper, so a login started by openActiveSession can
	        // complete; dialog outcomes are only logged.
	        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
	            @Override
	            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
	                Log.e("Activity", String.format("Error: %s", error.toString()));
	            }

	            @Override
	            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	                Log.i("Activity", "Success!");
	            }
	        });
	    }
	
}
