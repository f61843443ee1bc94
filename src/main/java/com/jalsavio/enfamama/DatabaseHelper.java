/*
 * Opens and lays out the app's single SQLite database "zyn_enfamama" through one shared helper.
 * getInstance builds the helper lazily from the application context and returns the same object on
 * every later call, and the private constructor forces callers through it. When the framework
 * creates the database for the first time, onCreate makes six tables and then seeds the checklist
 * table with default items through popChecklist. Raising DB_VERSION makes onUpgrade drop tables
 * and rerun onCreate, so rows in the dropped tables are lost and the checklist is seeded again
 * from scratch. The table name constants are package-visible so other classes in the package can
 * use them in their queries.
 */
package com.jalsavio.enfamama;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The single shared instance, null until the first getInstance call; it is static so every
	 * caller works on the same helper and the same open database.
	 */
	private static DatabaseHelper mInstance = null;

	/**
	 * Returns the shared helper and creates it on the first call. Later calls ignore ctx, so the
	 * context passed on the first call decides which application context the helper keeps.
	 */
	public static DatabaseHelper getInstance(Context ctx) {

		// Use the application context, which will ensure that you 
		// don't accidentally leak an Activity's context.
		if (mInstance == null) {
			mInstance = new DatabaseHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}
	// Database Name
	static final String 	DATABASE_NAME = "zyn_enfamama";

	//Table names
	static final String 	T_KICKCOUNTER = "kick_counter";
	static final String 	T_CONTRACTION = "contraction";
	static final String 	T_WEIGHTTABLE = "weight_table";
	static final String 	T_CHECKLIST = "Checklist";
	static final String 	T_NAMES = "Names_ALL";
	static final String 	T_SAVE_NAMES = "SAVE_NAMES";

	/**
	 * Schema version passed to SQLiteOpenHelper; raising it above the version stored in an
	 * existing database file makes the framework call onUpgrade the next time the database is
	 * opened.
	 */
	static final int 		DB_VERSION = 1;
	/**
	 * Name of the only column in the T_SAVE_NAMES table.
	 */
	static final String 	SAVE_NAMES= "name";

	/**
	 * Private, so getInstance is the only way to obtain a helper; the null argument selects the
	 * default cursor factory.
	 */
	private DatabaseHelper(Context context){
		super(context, DATABASE_NAME, null, DB_VERSION);
	}

	/**
	 * Builds every table and then seeds the checklist. The IF NOT EXISTS clauses let onUpgrade
	 * rerun this method without failing on a table it did not drop.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Date, time, duration and count columns are declared as varchar, so values are stored as
		// text and must be parsed before any arithmetic. SQLite does not enforce the declared
		// widths. AUTOINCREMENT keeps the id of a deleted row from being reused.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+T_KICKCOUNTER+"(kick_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,date varchar(15),start_time varchar(15), duration	varchar(6), kicks varchar(2), status varchar(2))");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+T_CONTRACTION+"(contraction_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,start_time varchar(15),end_time varchar(15), duration	varchar(6), interval varchar(2))");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+T_WEIGHTTABLE+"(weight_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,date varchar(15),weight varchar(10),waist varchar(10))");
		// This table has no key, so duplicate rows are accepted. Tag, Type and Gender are declared
		// one character wide, but SQLite does not enforce that width.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+T_NAMES+"(Name varchar(250),Tag varchar(1),Type varchar(1),Gender varchar(1))");
		// state and isdefault have integer affinity, so the quoted '0' and '1' written by
		// popChecklist are stored as the numbers 0 and 1.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+T_CHECKLIST+"(person varchar(250), item_name varchar(250), state INTEGER, isdefault INTEGER)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "+T_SAVE_NAMES+"("+SAVE_NAMES+" varchar(250))");
		// Seeding has to follow the CREATE statements because the inserts need the Checklist table
		// to exist. On an upgrade, Checklist is dropped first, so this call does not duplicate the
		// default rows.
		this.popChecklist(db);
	}

	/**
	 * Throws data away instead of migrating it: it drops the listed tables whatever oldVersion and
	 * NewVersion are, then rebuilds them through onCreate. Names_ALL is not in the list, so it
	 * keeps its rows and onCreate's IF NOT EXISTS leaves it as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int NewVersion) {
		db.execSQL("DROP TABLE IF EXISTS kick_table");
		db.execSQL("DROP TABLE IF EXISTS weight_table");
		db.execSQL("DROP TABLE IF EXISTS Checklist");
		db.execSQL("DROP TABLE IF EXISTS kick_counter");
		db.execSQL("DROP TABLE IF EXISTS contraction");
		db.execSQL("DROP TABLE IF EXISTS SAVE_NAMES");
		onCreate(db);
	}
	
	/**
	 * Inserts 67 built-in rows: 36 for 'Mom', 14 for 'Dad' and 17 for 'Baby'. Every row starts
	 * with state 0 and isdefault 1. The VALUES lists are positional, so the Checklist column order
	 * must stay person, item_name, state, isdefault. The table has no unique key, so calling this
	 * method on an already seeded database adds a second copy of every row.
	 */
	public void popChecklist(SQLiteDatabase db){
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Prenatal vitamins and milk','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Pregnancy exercise video','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Beanbag chair','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Plastic sheets to put under bed for when water breaks','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Pajamas (with front opening for breastfeeding)','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','A warm robe or sweater','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Non-skid socks','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Adult diaper','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Maternity pads','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Maternity clothes','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Maternity bras','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Nursing pads','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Extra pillow','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Massage oils','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Bath towel','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Soap','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Lotion','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Powder','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Facial wash','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Shampoo and conditioner','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Contact lens solution','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Washcloth to wipe face with','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Lip balm','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Sugar-free hard candy lozenges','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Ice chips','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Toothbrush and toothpaste','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Feminine wash','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Paper bag (to prevent hyperventilation)','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Abdominal binder','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Slippers','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Hairbrush','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Headband, scrunches or barrette','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Comfortable going -home clothes','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Flat shoes or slippers','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Blankets','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Mom','Breast Pump','0','1')");

		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Music player with speakers','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Music CDs','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Camera and charger','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Extra money card','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Extra battery for camera','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Cash','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Pen for filling out paperwork','0','1')");
		// The doubled single quote is SQL's escape for an apostrophe inside a string literal; the
		// stored text contains a single quote.
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Cooler for mom''s ice chips','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Magazine or books','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Snacks','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Drinks','0','1')");

		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','PhilHealth MDR and contribution','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','PhilHealth CF1 form signed by employer','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Dad','Marriage Certificate','0','1')");

		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Newborn diaper or lampin','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Receiving blanket','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','70% alcohol','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Cotton','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Cotton buds','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Baby wipes','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Baby Oil','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Baby wash or soap','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Baby clothes','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Baby cap and socks','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Baby clippers','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Baby mittens','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Baby car seat','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Crib','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Pillows','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Blanket','0','1')");
		db.execSQL("INSERT INTO "+T_CHECKLIST+" VALUES('Baby','Soft towels','0','1')");
	}
	
}
