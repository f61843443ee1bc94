package com.jalsavio.enfamama;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Shows the terms and conditions text; the action bar home closes it.
 */
public class TermsAndConditions extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		setTitle("Terms and Conditions");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
