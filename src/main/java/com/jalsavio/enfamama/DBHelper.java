package com.jalsavio.enfamama;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper mInstance = null;
	
	public static DBHelper getInstance(Context ctx) {
		if (mInstance == null) {
			// The application context is stored so this shared instance does not hold on to a
			// passed-in activity.
			mInstance = new DBHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}	
	
	final private static String DBNAME = "enfamama2.db";
	/**
	 * Raising this number runs onUpgrade on existing installs.
	 */
	final private static int VERSION = 10;
	
	private DBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		//Create System Data Tables
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"user_info"+"(id varchar(1),name varchar(250),email varchar(250),status varchar(1),month varchar(20),day varchar(20),year varchar(20))");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Checklist"+"(ItemId INTEGER PRIMARY KEY NOT NULL,Person VARCHAR(250),Category VARCHAR(250),Checked INTEGER) ");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"kick_counter"+"(date varchar(15),start_time varchar(15), duration\tvarchar(6), kicks varchar(2), status varchar(2))");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_All"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Biblical"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Celebrity"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Female"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Male"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Popular"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"weight_table"+"(date varchar(15),weight varchar(10),waist varchar(10))");

		//Populate Name Database
		popNamesAll(db);
		popNamesBiblical(db);
		popNamesCelebrity(db);
		popNamesFemale(db);
		popNamesMale(db);
		popNamesPopular(db);

	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the name tables are dropped; user_info, Checklist, kick_counter and weight_table
		// keep their rows, and IF NOT EXISTS in onCreate leaves their columns untouched, so schema
		// edits to them never reach existing installs.
		db.execSQL("DROP TABLE IF EXISTS " +"Names_All");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Biblical");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Female");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Male");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Celebrity");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Popular");
		// Recreates and refills the dropped name tables.
		onCreate(db); 
	}

}
