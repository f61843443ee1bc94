package com.jalsavio.enfamama;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Shows the bump selfie at the "picturepath" extra; Share opens ShareOnFacebook with it.
 */
public class BSTResult extends Activity implements View.OnClickListener {

	String strPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bst_result);
		strPath = getIntent().getStringExtra("picturepath");

		ImageView imgPicture = (ImageView) findViewById(R.id.imgBSTPicture);
		imgPicture.setImageBitmap(BitmapFactory.decodeFile(strPath));
		Button btnShare = (Button) findViewById(R.id.btnBSTShare);
		btnShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, ShareOnFacebook.class);
		intent.putExtra("share", "BSTR");
		intent.putExtra("title", "Enfamama A+ Pregnancy App");
		intent.putExtra("image", strPath);
		startActivity(intent);
	}
}
