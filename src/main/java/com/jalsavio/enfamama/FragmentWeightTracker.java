/*
 * Fragment that lists weight-tracker entries from the database table weight_table. Each entry
 * becomes one table row showing date, weight, waist and a trash icon, followed by a thin divider
 * row. readDatabase fills the list when the view is created. The add button opens the
 * WeightTracker activity for a result, and on RESULT_OK the last row of the table is appended. The
 * fields weight, waist, date and weight_id carry data from the loader that sets them to addToList,
 * which reads them, so they must be set before each addToList call.
 */
package com.jalsavio.enfamama;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class FragmentWeightTracker extends Fragment implements View.OnClickListener{

	TextView lblDate, lblWeight, lblWaist; 
	TableLayout tlWeightContainer;
	TextView btn;
	Button btnAdd;
	/**
	 * Values for the entry that addToList is about to render. Each cursor row overwrites them.
	 */
	String weight ="zxc", waist= "zxc", date="zxc";
	String weight_id = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.fragment_weighttracker, container, false);
	    initValues(rootView);
	    readDatabase();
	    return rootView;
	}
	
	private void initValues(View rootView){
		TextView view = (TextView) rootView.findViewById(R.id.weight_info);
		lblDate = (TextView) rootView.findViewById(R.id.lblDate);
		lblWeight = (TextView) rootView.findViewById(R.id.lblWeight);
		lblWaist = (TextView) rootView.findViewById(R.id.lblWaist);
		tlWeightContainer = (TableLayout) rootView.findViewById(R.id.tlWeightContainer);
		btnAdd = (Button) rootView.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
	}
	/**
	 * Reads all columns of all rows in the query's default order and appends one pair of table
	 * rows per entry. An empty table adds nothing.
	 */
	private void readDatabase(){
		  DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			Cursor cursor = db.query("weight_table", null, null, null, null, null, null);
			
			while (cursor.moveToNext()){
				 weight  = cursor.getString(cursor.getColumnIndex("weight"));
				 waist = cursor.getString(cursor.getColumnIndex("waist"));
				 date = cursor.getString(cursor.getColumnIndex("date")) ;
				 weight_id = cursor.getString(cursor.getColumnIndex("weight_id"));
				 addToList();
			}
			cursor.close();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnAdd){
			Intent intent = new Intent(getActivity(), WeightTracker.class);
				intent.putExtra("info", "date");
				intent.putExtra("info", "weight");
				intent.putExtra("info", "waist");
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in onClick.
		if (requestCode == 1) {

			if (resultCode == getActivity().RESULT_OK) {
				DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				Cursor cursor = db.query("weight_table", null, null, null, null, null, null);
				// Takes the last row of the unordered query as the entry just saved, then renders
				// it with addToList.
				cursor.moveToPosition(cursor.getCount()-1);
				 weight = cursor.getString(cursor.getColumnIndex("weight"));
				 waist = cursor.getString(cursor.getColumnIndex("waist"));
				 date = cursor.getString(cursor.getColumnIndex("date")) ;
				 weight_id = cursor.getString(cursor.getColumnIndex("weight_id"));
				cursor.close();
	            addToList();
	            
			}
		}
	}
	
	/**
	 * Builds one entry row and then a second row that holds a divider view of height viewH. Column
	 * weights are 0.5 for the date, 0.2 each for weight and waist, and the trash icon is a fixed
	 * 15dp. The icon's listener captures both rows, so a delete removes exactly this pair.
	 */
	private void addToList() {
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams rparams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.viewH),1);
        
        final TableRow row= new TableRow(getActivity());
        final TableRow row2= new TableRow(getActivity());
        
        params.setMargins(10, 0, 10, 0);
        row.setLayoutParams(params);
        row2.setLayoutParams(params);
        rparams2.setMargins(UtilsApp.getDPValue(5),0,UtilsApp.getDPValue(5),5);
		TableRow.LayoutParams rparams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,0.5f);
		rparams.setMargins(0, 5, 0, 5);
		TextView textView = new TextView(getActivity());
		textView.setText(date);
		textView.setLayoutParams(rparams);
		textView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getActivity().getResources().getColor(R.color.light_blue_green));
       
		TableRow.LayoutParams rparams1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,0.2f);
		rparams1.setMargins(5, 5, 0, 5);
		TextView textView2 = new TextView(getActivity());
		textView2.setText(weight);
		textView2.setLayoutParams(rparams1);
		textView2.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
		textView2.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		textView2.setTextColor(getActivity().getResources().getColor(R.color.light_blue_green));
        
        TableRow.LayoutParams rparams3 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,0.2f);
		rparams3.setMargins(0, 5, 0, 5);
		
		TextView textView3 = new TextView(getActivity());
		textView3.setText(waist);
		textView3.setLayoutParams(rparams3);
		textView3.setGravity(Gravity.CENTER);
		textView3.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
		textView3.setTextColor(getActivity().getResources().getColor(R.color.light_blue_green));
		
		final ImageView imgTrash = new ImageView(getActivity());
		final TableRow.LayoutParams imgParams = new TableRow.LayoutParams(UtilsApp.getDPValue(15),UtilsApp.getDPValue(15));
		imgParams.gravity = Gravity.CENTER;
		imgTrash.setImageResource(R.drawable.blue_trash);
		// The tag carries the database id used for deletion. The null check in the listener skips
		// rows whose id read back as null.
		imgTrash.setTag(weight_id);
		imgTrash.setLayoutParams(imgParams);
		imgTrash.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(imgTrash.getTag() != null){
					String tmp = imgTrash.getTag().toString();
					Alert(tmp, row, row2);
				}	
			}
		});
		
		View view = new View(getActivity());
		view.setLayoutParams(rparams2);
		view.setBackgroundResource(R.color.black_fade);
		
		row.addView(textView);
        row.addView(textView2);
        row.addView(textView3);
        row.addView(imgTrash);
        
        row2.addView(view);
        tlWeightContainer.addView(row);
        tlWeightContainer.addView(row2);
        
	}
	
	/**
	 * Only YES deletes. The database row is removed first, then both table rows. NO just dismisses
	 * the dialog.
	 */
	public void Alert(final String sWeightId, final TableRow row, final TableRow row2)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("DELETE");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage("Are you sure you want to delete?");
		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deleteFromDB(sWeightId);
						tlWeightContainer.removeView(row);
						tlWeightContainer.removeView(row2);
					
					}

					
				});

		builder.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						
					}
				});
		builder.show();
	}

	 /**
	  * Deletes by a bound weight_id argument. If no row matches, nothing is deleted, but Alert
	  * still removes the table rows.
	  */
	 public void deleteFromDB(String sWeightId){
		 
	        // Gets the data repository in write mode
	    	DatabaseHelper dbHelper = DatabaseHelper.getInstance(getActivity());
			SQLiteDatabase db = dbHelper.getWritableDatabase();
	        // Define 'where' part of query.
	        String where = "weight_id = ?";
	        // Specify arguments in placeholder order.
	        String[] whereArgs = { sWeightId };
	        // Issue SQL statement.
	        db.delete("weight_table", where, whereArgs);
	    }

}
