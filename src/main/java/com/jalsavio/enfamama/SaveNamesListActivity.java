package com.jalsavio.enfamama;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the names saved in SAVE_NAMES.
 */
public class SaveNamesListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_names);

		SQLiteDatabase db = DatabaseHelper.getInstance(this).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT " + DatabaseHelper.SAVE_NAMES + " FROM "
				+ DatabaseHelper.T_SAVE_NAMES, null);
		ArrayList<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();

		ListView list = (ListView) findViewById(R.id.listSavedNames);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}
}
