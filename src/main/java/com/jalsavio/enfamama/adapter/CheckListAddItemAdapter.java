/*
 * A list adapter that shows checklist items as rows, each with either a checkbox or a trash button
 * depending on a mode fixed at construction. Checking a row writes the new state into the shared
 * item list and into the Checklist table, matching by the row's label. In trash mode a
 * confirmation dialog deletes the matching rows from the table and then tells the registered
 * listener. The in-memory list is not reduced on delete, so the listener's owner has to reload it.
 */
package com.jalsavio.enfamama.adapter;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavio.enfamama.DatabaseHelper;
import com.jalsavio.enfamama.Item;
import com.jalsavio.enfamama.R;

import java.util.ArrayList;

public class CheckListAddItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, so the Item replacements made on check changes are
	 * visible to the caller.
	 */
	private ArrayList<Item> item;
	private ArrayList<Item> arraylist;

	private String[] keylist;
	private int[] keystate;

	/**
	 * Chooses between checkbox rows and trash-button rows for every row; this adapter never
	 * changes it after construction.
	 */
	private boolean mIsTrashMode;

	public interface OnDeleteListener {
		public void onDelete();
	}
	private OnDeleteListener mOnDeleteListener;
	/**
	 * Only one listener is kept; a later call replaces the earlier one, and null turns
	 * notification off.
	 */
	public void setOnDeleteListener(OnDeleteListener l){
		mOnDeleteListener = l;
	}

	public CheckListAddItemAdapter(Context context, ArrayList<Item> item,
			boolean isTrashMode) {
		this.context = context;
		this.item = item;
		arraylist = new ArrayList<Item>();
		arraylist.addAll(item);
		inflater = LayoutInflater.from(context);

		mIsTrashMode = isTrashMode;
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v;
		// Recycled rows are reused, so everything below rebinds text, checkbox state, listeners
		// and visibility for the new position.
		if (convertView != null) {
			v = convertView;
		} else {
			v = inflater.inflate(R.layout.checklist_additem, parent, false);
		}

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.lin);

		final TextView childName = (TextView) v.findViewById(R.id.childname);
		

		if (childName != null) {
			childName.setText(item.get(position).getItem());
		}

		final CheckBox cb = (CheckBox) v.findViewById(R.id.check1);
		// On a recycled row the previous row's listener is still attached, so it is cleared first:
		// rebinding only shows this row's state, which the listener below keeps current in item.
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(item.get(position).getState());

		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (buttonView == cb) {
					// The Item is replaced with a new one that keeps its name and takes the new
					// state, then the database row with that name is updated.
					item.set(position, new Item(item.get(position).getItem(), isChecked));
					updateDB(childName, cb);
				}
			}
		});

		
		layout.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				// toggle fires the checkbox listener above, so tapping anywhere on the row saves
				// the change just like tapping the checkbox.
				cb.toggle();
			}
		});

		final ImageButton btnTrash = (ImageButton) v
				.findViewById(R.id.btnTrash);
		btnTrash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's current label is the delete key, so the dialog acts on every table row
				// with that item name.
				Alert(childName.getText().toString());
			}
		});

		if (mIsTrashMode) {
			cb.setVisibility(View.GONE);
			btnTrash.setVisibility(View.VISIBLE);

		} else {
			cb.setVisibility(View.VISIBLE);
			btnTrash.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Shows a YES/NO confirmation; YES deletes by name and then notifies the listener, while NO
	 * only dismisses the dialog.
	 */
	public void Alert(String childName) {
		final String sName = childName;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("DELETE");

		builder.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setMessage("Are you sure you want to delete?");

		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				deleteFromDB(sName);
				
				// Notify the listener so the list can be reloaded
				if(mOnDeleteListener!=null){
					mOnDeleteListener.onDelete();
				}
			}
		});

		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();

			}
		});
		builder.show();
	}

	private void deleteFromDB(String sName) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// The delete matches on item_name alone, so duplicate names are all removed together.
		db.delete("Checklist", "item_name = ?", new String[] { sName });
	}

	private void updateDB(TextView childName, CheckBox cb) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();

		String sName = childName.getText().toString();
		int iState;
		// The checkbox state is stored as an integer, 1 for checked and 0 for unchecked.
		if (cb.isChecked()) {
			iState = 1;
		} else {
			iState = 0;
		}
		cv.put("state", iState);
		db.update("Checklist", cv, "item_name = ?", new String[] { sName });
	}

}
