/*
 * Shows a full-screen form for emailing an article. The "articletitle" extra becomes the visible
 * subject and heading, and the "image" extra picks a preview and a short article code. On Post it
 * runs a new ConnectActivity with the recipient, the raw title, the stored name, the article code
 * and the stored email. onCreate registers this activity in the static ConnectActivity.delegate,
 * so processFinish receives the result. onDestroy clears that slot only if it still points here.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.facebook.widget.ProfilePictureView;

/**
 * Mails an article through ConnectActivity and closes once the task reports it sent.
 */
public class ShareOnMail extends Activity implements AsyncResponse{
	String share;
	ImageView imgModel;
	EditText txtStatus;
	ProfilePictureView ppv;
	SharedPreferences preferences; 
	TextView lblUser,lblArticle,txtSubject,txtBody,txtToSender;
	Button btnPost;
	String path = "";
	String sharelinkphoto = "";
	/**
	 * Article code passed to the mail task, e.g. "articles_first" gives "1". It stays empty when
	 * the image key matches no branch.
	 */
	String postarticle = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the button can start a task, so a finished task reports to this
		// instance. A ShareOnMail created later overwrites the slot.
		ConnectActivity.delegate = this;
			
	      preferences = PreferenceManager
					.getDefaultSharedPreferences(this); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shareonmail);
		initValues();
	}
	
	public void initValues(){
		lblArticle = (TextView) findViewById(R.id.lblArticle);
		txtSubject = (TextView) findViewById(R.id.txtSubject);
		txtBody = (TextView) findViewById(R.id.txtBody);
		txtToSender = (TextView) findViewById(R.id.txtToSender);
		imgModel = (ImageView) findViewById(R.id.imgArticle);
		// The bracketed app tag in the title is swapped for the word Article for display only. The
		// send reads the unchanged title again from the intent.
		txtSubject.setText(getIntent().getStringExtra("articletitle").toString().replace("[Enfamama A+ App]", "Article"));
		lblArticle.setText(getIntent().getStringExtra("articletitle").toString().replace("[Enfamama A+ App]", "Article"));
		String imgdraw = getIntent().getStringExtra("image");
		// Every branch clears the body text. The code is a short article name, a trimester number
		// for first, second and third, or "email".
		if(imgdraw.equalsIgnoreCase("articles_bigday")){
			imgModel.setImageResource(R.drawable.articles_bigday);
			txtBody.setText("");
			postarticle = "bigday";
		}else if(imgdraw.equalsIgnoreCase("articles_holistic")){
			imgModel.setImageResource(R.drawable.ic_launcherold);
			txtBody.setText("");
			postarticle = "holistic";
		}else if(imgdraw.equalsIgnoreCase("articles_discomfort")){
			imgModel.setImageResource(R.drawable.articles_discomfort);
			txtBody.setText("");
			postarticle = "discomfort";
		}else if(imgdraw.equalsIgnoreCase("articles_milestone")){
			imgModel.setImageResource(R.drawable.ic_launcherold);
			txtBody.setText("");
			postarticle = "milestone";
		}else if(imgdraw.equalsIgnoreCase("articles_doctor")){
			imgModel.setImageResource(R.drawable.ic_launcherold);
			txtBody.setText("");
			postarticle = "doctor";
		}else if(imgdraw.equalsIgnoreCase("articles_bigday")){
			imgModel.setImageResource(R.drawable.articles_bigday);
			txtBody.setText("");
			postarticle = "bigday";
		}else if(imgdraw.equalsIgnoreCase("articles_natalcare")){
			imgModel.setImageResource(R.drawable.articles_post);
			txtBody.setText("");
			postarticle = "natalcare";
		}else if(imgdraw.equalsIgnoreCase("articles_first")){
			imgModel.setImageResource(R.drawable.articles_first);
			txtBody.setText("");
			postarticle = "1";
		}else if(imgdraw.equalsIgnoreCase("articles_second")){
			imgModel.setImageResource(R.drawable.articles_second);
			txtBody.setText("");
			postarticle = "2";
		}else if(imgdraw.equalsIgnoreCase("articles_third")){
			imgModel.setImageResource(R.drawable.articles_third);
			txtBody.setText("");
			postarticle = "3";
		}else if(imgdraw.equalsIgnoreCase("email")){
			imgModel.setImageResource(R.drawable.ic_launcherold);
			txtBody.setText("");
			postarticle = "email";
		}
		
		btnPost = (Button) findViewById(R.id.btnPOST);
		btnPost.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Name and email are read from default preferences at click time, so values saved
				// elsewhere after the screen opened are used.
				String name = preferences.getString("name", "");
				String email = preferences.getString("email", "");
				String to = txtToSender.getText().toString();
				String subject = getIntent().getStringExtra("articletitle").toString();
				// A fresh task is made on each click. Arguments go in the order recipient,
				// subject, name, article code, sender email.
				ConnectActivity mSendMail = new ConnectActivity();
                mSendMail.execute(to, subject, name, postarticle, email);
			}
		});
		
		TextView txtClose = (TextView) findViewById(R.id.close);
		txtClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareOnMail.this.finish();
			}
		});
		
	}
	  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static slot only if it still refers to this activity, so a newer ShareOnMail
		// that registered itself stays hooked up.
		if (ConnectActivity.delegate == this)
			ConnectActivity.delegate = null;
	}

	/** A null output means the mail did not reach the server; the form stays for another try. */
	@Override
	public void processFinish(String output, String action) {
		if (output == null) {
			Toast.makeText(getApplicationContext(), "Not sent! Please check your connection.", Toast.LENGTH_LONG).show();
			return;
		}
		// Any non-null output counts as sent, whatever its text; action is not consulted.
		Toast toast=Toast.makeText(getApplicationContext(), "Sent!", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.show();
        ShareOnMail.this.finish();
		
	}
}
