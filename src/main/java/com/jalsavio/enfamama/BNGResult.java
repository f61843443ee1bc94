/*
 * Shows the baby names passed in by the caller and saves the ones the user selects. onCreate sets
 * up the action bar and calls addview, which reads the "values" string array from the launching
 * intent, wraps it in a BabyNameGeneratorAdapter and binds that to the list, or adds a "no
 * matches" card when the array is empty. The adapter is kept in a field because a later tap on the
 * save button, routed through onClick to addToDatabase, asks it for the selected names. Each
 * selected name is then inserted as a row of SAVE_NAMES; with none selected, an alert appears.
 */
package com.jalsavio.enfamama;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsavio.enfamama.adapter.BabyNameGeneratorAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Suppresses lint's API-level warnings for the class, covering calls such as View.setBackground in
 * addview.
 */
@SuppressLint("NewApi")
public class BNGResult extends Activity implements View.OnClickListener {

	ListView nameList;
	/**
	 * Set in addview and read again in addToDatabase, so addview must have run before the save
	 * button can be pressed.
	 */
	BabyNameGeneratorAdapter bngAdapter;
	ArrayList<String> babyName;
	Button btnSaveName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_namegen_result);
		setTitle("BABY NAME GENERATOR");
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		addview();
	}

	private void addview() {
		// getExtras returns null for an intent without extras, so the caller must always supply a
		// "values" string array or the next lines fail.
		String[] strResults = getIntent().getExtras().getStringArray("values");
		nameList = (ListView) findViewById(R.id.listView1);
		// Copying into a new ArrayList gives the adapter a resizable list instead of the
		// fixed-size view that Arrays.asList returns.
		babyName = new ArrayList<String>(Arrays.asList(strResults));
		bngAdapter = new BabyNameGeneratorAdapter(getApplicationContext(),
				babyName);
		btnSaveName = (Button) findViewById(R.id.btnSave);
		btnSaveName.setOnClickListener(this);

		LinearLayout linear = (LinearLayout) findViewById(R.id.namegenContainer);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The container gets a 20-pixel bottom margin; the message card gets 10 above and below,
		// plus 10 of inner padding.
		p.setMargins(0, 0, 0, 20);
		p2.setMargins(0, 10, 0, 10);
		linear.setLayoutParams(p);
		// With zero names the message card is added and the loop below runs no times, so the list
		// never gets an adapter.
		if(strResults.length == 0) {
			TextView textView = new TextView(getApplicationContext());
			textView.setLayoutParams(p2);	
			textView.setPadding(0, 10, 0, 10);
			textView.setGravity(Gravity.CENTER);
			textView.setText("Sorry no matches found!");
			textView.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
			textView.setTextColor(getApplicationContext().getResources().getColor(R.color.fontcolor));
			textView.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.round_card));
			linear.addView(textView);
		}
		// Runs once per name and sets the same adapter each pass, so any non-empty array, for
		// example three names, ends with the list bound to bngAdapter.
		for (int ctr = 0; ctr < strResults.length; ctr++) {
			nameList.setAdapter(bngAdapter);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen and returns true; other items return the superclass's answer.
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
	public void onClick(View v) {
		// The id check lets only the save button trigger a save through this shared listener.
		if (v.getId() == R.id.btnSave) {
			addToDatabase();
		}
	}

	private void addToDatabase() {
		// When the adapter reports no selected names, nothing is written and the user is asked to
		// select some.
		if (!bngAdapter.getNameToSave().isEmpty()) {
			DatabaseHelper dbHelper = DatabaseHelper
					.getInstance(getApplicationContext());
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// One ContentValues is reused: put replaces the name on each pass, so each insert
			// writes a row holding only that name, for example two selections give two rows;
			// nothing here skips names already stored.
			ContentValues values = new ContentValues();
			for (String val : bngAdapter.getNameToSave()) {
				values.put("name", val);
				db.insert("SAVE_NAMES", null, values);
			}
			Toast toast = Toast.makeText(getApplicationContext(), "SAVED",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		} else {
			showAlertDialog();
		}
	}

	private void showAlertDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage("Select names to save");
		// The OK listener does nothing; the button only closes the dialog, which AlertDialog
		// buttons do by default.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
}
