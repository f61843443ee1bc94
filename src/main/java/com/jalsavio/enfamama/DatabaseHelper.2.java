package com.jalsavio.enfamama;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide singleton. It holds the application context rather than the caller's context.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper mInstance = null;

	/**
	 * Created on the first call; later calls return the same helper whatever context they pass.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseHelper(context.getApplicationContext());
		}
		return mInstance;
	}
	
	private DatabaseHelper(Context context) {
		super(context, "enfamama", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String q1 = "CREATE TABLE IF NOT EXISTS user_info(name varchar(250),"
				+ "email varchar(250),"
				+ "status varchar(1),"
				+ "month varchar(20),"
				+ "day varchar(20),"
				+ "year varchar(20))";
		
		String q2 = "CREATE TABLE IF NOT EXISTS kick_table"
				+ "(date varchar(15),"
				+ "start_time varchar(15), "
				+ "duration\tvarchar(8), "
				+ "kicks varchar(2), "
				+ "status varchar(2))";
		
		String q3 = "CREATE TABLE IF NOT EXISTS weight_table"
				+ "(date varchar(15),"
				+ "weight varchar(10),"
				+ "waist varchar(10)) ";
		db.execSQL(q1);
		db.execSQL(q2);
		db.execSQL(q3);
		// A new database starts with three sample weight rows.
		popWeight(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int NewVersion) {
		// user_info is not dropped and CREATE IF NOT EXISTS keeps it, so its rows survive. Kick
		// and weight rows are lost, and the weight rows are reseeded.
		db.execSQL("DROP TABLE IF EXISTS kick_table");
		db.execSQL("DROP TABLE IF EXISTS weight_table");
		onCreate(db);
	}
	
	private void popWeight(SQLiteDatabase db) {
		// Dates are plain text, so ordering by this column is alphabetical, not chronological.
		String q1 = "INSERT INTO weight_table VALUES('March 05, 2014','129 lbs','30 in')";
		String q2 = "INSERT INTO weight_table VALUES('July 09, 2014','149 lbs','32 in')";
		String q3 = "INSERT INTO weight_table VALUES('Aug 01, 2014','179 lbs','35 in')";
		db.execSQL(q1);
		db.execSQL(q2);
		db.execSQL(q3);
	}
}
