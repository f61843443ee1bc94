/*
 * Keeps the app's single SQLite database: a lazily created shared helper opens it, onCreate builds
 * four user-data tables and six name-lookup tables, and then fills each name table from hard-coded
 * lists. Five of the name tables are filled through insertNames, which binds each element of a
 * string array as one row; the male and female arrays are shared between the gender tables and the
 * combined table. The popular table is filled by literal INSERT statements instead. When the
 * stored schema version is below VERSION, onUpgrade drops only the name tables and reruns
 * onCreate, so the IF NOT EXISTS guards leave user-data tables and their rows in place while the
 * name lists are rebuilt from scratch. Callers open the database through the inherited
 * getReadableDatabase or getWritableDatabase, and at that point the framework runs onCreate or
 * onUpgrade.
 */
package com.jalsavio.enfamama;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclasses the framework's open helper so that table creation and version upgrades run inside
 * the framework's own open path rather than being called by app code.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Process-wide shared helper, null until the first getInstance call and never reset anywhere
	 * in this class.
	 */
	private static DBHelper mInstance = null;
	
	/**
	 * Returns the shared helper, creating it on the first call; later calls ignore their Context
	 * argument and hand back the same object, so every caller works with the one database object
	 * this helper caches.
	 */
	public static DBHelper getInstance(Context ctx) {
		if (mInstance == null) {
			// The application context is stored instead of ctx itself, so the long-lived static
			// helper does not keep an Activity or other short-lived context reachable.
			mInstance = new DBHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}	
	
	/**
	 * Database file name in the app's private database directory; changing it makes the framework
	 * create a fresh database under the new name, with no rows carried over from the old file.
	 */
	final private static String DBNAME = "enfamama2.db";
	/**
	 * Schema version compared with the one stored in the file: a file at a lower version gets
	 * onUpgrade when opened, for example a file at 9 opened with 10 gets onUpgrade(db, 9, 10).
	 * Raising this number is therefore what rebuilds the name tables on installed copies, while
	 * lowering it leads to onDowngrade, which this class does not override and whose framework
	 * default throws.
	 */
	final private static int VERSION = 10;
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private DBHelper(Context context) {
		// A null CursorFactory makes queries return the framework's default cursor type.
		super(context, DBNAME, null, VERSION);
	}
 
	/**
	 * Runs when the file has no stored version yet, inside a transaction the framework opens, and
	 * again from onUpgrade; every CREATE uses IF NOT EXISTS so the second path does not fail on
	 * the user tables that onUpgrade keeps.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		//Create System Data Tables
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"user_info"+"(id varchar(1),name varchar(250),email varchar(250),status varchar(1),month varchar(20),day varchar(20),year varchar(20))");
		// ItemId is declared INTEGER PRIMARY KEY, so SQLite makes it an alias of the rowid and
		// assigns the next value when an insert leaves it out.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Checklist"+"(ItemId INTEGER PRIMARY KEY NOT NULL,Person VARCHAR(250),Category VARCHAR(250),Checked INTEGER) ");
		// Every kick_counter column has text affinity, including duration and kicks, so sorting by
		// them compares strings: '10' sorts before '9'. The gap before duration's type is a tab
		// character, which SQLite accepts as whitespace.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"kick_counter"+"(date varchar(15),start_time varchar(15), duration\tvarchar(6), kicks varchar(2), status varchar(2))");
		// Each name table has the name as its only column and its primary key, so inserting the
		// same name twice into one table fails with a constraint error; each table behaves as a
		// set of names.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_All"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Biblical"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		// Same single-column shape as Names_All; the same name may appear in several of these
		// tables, because each has its own key.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Celebrity"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Female"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Male"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"Names_Popular"+" (Name VARCHAR PRIMARY KEY  NOT NULL )");
		// Like kick_counter, weight and waist are stored as text, and date is not a key, so
		// several rows may share one date.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+"weight_table"+"(date varchar(15),weight varchar(10),waist varchar(10))");

		//Populate Name Database
		popNamesAll(db);
		// The name tables are filled only after every CREATE above, because each insert needs its
		// target table to exist; the order among the fill calls does not matter, since each writes
		// a different table.
		popNamesBiblical(db);
		popNamesCelebrity(db);
		// Names_Female and Names_Male receive the same arrays that popNamesAll already wrote into
		// Names_All, so after a successful run each gender table matches its half of the combined
		// table.
		popNamesFemale(db);
		popNamesMale(db);
		// Names_Popular is the one table filled by literal SQL rather than from an array, so edits
		// to MALE or FEMALE do not change it.
		popNamesPopular(db);

	}
 
	/**
	 * Called by the framework when the stored version is lower than VERSION; oldVersion and
	 * newVersion are not consulted, so every upgrade path does the same work.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the six name tables are dropped, while user_info, Checklist, kick_counter and
		// weight_table keep their rows. Dropping is needed because rerunning the inserts into name
		// tables that still hold rows would hit their primary keys and throw.
		db.execSQL("DROP TABLE IF EXISTS " +"Names_All");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Biblical");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Female");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Male");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Celebrity");
		db.execSQL("DROP TABLE IF EXISTS " +"Names_Popular");
		// Recreates and refills the dropped tables. For the kept tables the IF NOT EXISTS clause
		// turns each CREATE into a no-op, so changing their column lists in onCreate does not
		// alter them on installs that arrive here through an upgrade.
		onCreate(db); 
	}

    /**
     * Fills the Names_Popular table with a fixed list of popular names.
     */
    private void popNamesPopular(final SQLiteDatabase db) {
        // Values are written into the SQL text, so each must stay a valid quoted literal: a name
        // with an apostrophe would need it doubled, unlike the bound parameter in insertNames.
        // Each value must also be distinct, or the primary key makes execSQL throw and the
        // framework rolls back the whole onCreate transaction.
        db.execSQL("INSERT INTO Names_Popular VALUES('Aaliyah')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Aaron')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Abigail')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Adam')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Addison')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Adeline')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Adrian')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Aiden')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Alaina')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Alex')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Alexandra')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Alexis')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Alice')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Allison')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Alyssa')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Amelia')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Andrew')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Anna')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Annabelle')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Anthony')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Aria')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Arianna')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Asher')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Aubrey')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Audrey')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Austin')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Ava')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Avery')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Bailey')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Bella')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Benjamin')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Bentley')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Betty')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Blaire')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Blake')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Brad')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Brayden')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Brian')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Brody')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Brooklyn')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Bryan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Caden')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Caleb')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Callie')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Camden')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Camilla')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Camille')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Caroline')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Carter')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Charlie')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Charlotte')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Chase')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Chloe')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Christopher')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Claire')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Cole')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Colin')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Colton')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Connor')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Cooper')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Daisy')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Daniel')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Daniella')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Danielle')");
        db.execSQL("INSERT INTO Names_Popular VALUES('David')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Dennis')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Diana')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Dianna')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Dominic')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Dominique')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Dorothy')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Elena')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Eli')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Eliana')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Elijah')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Elizabeth')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Ella')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Ellie')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Elliot')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Emily')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Ethan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Eva')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Evan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Evelyn')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Faith')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Fate')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Fay')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Francis')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Frank')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Gabriel')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Gabriella')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Gianna')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Grace')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Grayson')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Hailey')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Hannah')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Harper')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Hudson')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Hunter')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Ian')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Isaac')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Isabelle')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Issa')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Ivan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jack')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jackson')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jacob')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jake')");
        db.execSQL("INSERT INTO Names_Popular VALUES('James')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jason')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jayce')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jayden')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jeremiah')");
        db.execSQL("INSERT INTO Names_Popular VALUES('John')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jonathan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jordan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Jordyn')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Joseph')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Joshua')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Josiah')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Julia')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Julian')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Juliana')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Kaelyn')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Kaitlyn')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Katherine')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Kayla')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Kaylee')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Keira')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Kennedy')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Kylie')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Landon')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Lauren')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Layla')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Leah')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Leo')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Levi')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Liam')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Lila')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Lillian')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Lilliana')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Lily')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Lincoln')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Logan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Lucas')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Lucy')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Luke')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Mackenzie')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Madelyn')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Madison')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Makayla')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Maria')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Mason')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Mateo')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Matthew')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Maya')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Mia')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Micah')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Michael')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Mila')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Molly')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Muhammad')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Nathan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Nathaniel')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Nicholsd')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Noah')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Nolan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Nora')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Oliver')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Olivia')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Orlando')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Parker')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Penelope')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Peter')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Peyton')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Queen')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Riley')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Ruby')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Ryan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Samantha')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Samuel')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Sarah')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Scarlett')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Sebastian')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Skyler')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Sophia')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Sophie')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Stella')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Sydney')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Taylor')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Thomas')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Tomas')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Tristan')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Tyler')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Una')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Uriel')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Victoria')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Violet')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Vivian')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Warren')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Wendy')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Wesley')");
        db.execSQL("INSERT INTO Names_Popular VALUES('William')");
        db.execSQL("INSERT INTO Names_Popular VALUES('Wyatt')");
        // Last row of this table; rows are stored without any ordering guarantee, so readers that
        // want alphabetical output need an ORDER BY of their own.
        db.execSQL("INSERT INTO Names_Popular VALUES('Xavier')");
    }

	/**
	 * Source for Names_Male and the first half of Names_All. No entry may also appear in FEMALE:
	 * adding 'Taylor' here, for example, would insert fine into Names_Male but throw when FEMALE's
	 * 'Taylor' reaches Names_All. Being static final fixes only the array reference; its elements
	 * could still be reassigned by code in this class.
	 */
	private static final String[] MALE = {
			"Aaron", "Adam", "Adrian", "Aiden", "Alex", "Andrew", "Anthony", "Asher", "Austin",
			"Benjamin", "Bentley", "Blake", "Brad", "Brayden", "Brian", "Brody", "Bryan",
			"Caden", "Caleb", "Camden", "Carter", "Charlie", "Chase", "Christopher", "Cole",
			"Colin", "Colton", "Connor", "Cooper", "Daniel", "David", "Dennis", "Dominic", "Eli",
			"Elijah", "Elliot", "Ethan", "Evan", "Francis", "Frank", "Gabriel", "Grayson",
			"Hudson", "Hunter", "Ian", "Isaac", "Ivan", "Jack", "Jackson", "Jacob", "Jake",
			"James", "Jason", "Jayce", "Jayden", "Jeremiah", "John", "Jonathan", "Jordan",
			"Joseph", "Joshua", "Josiah", "Julian", "Landon", "Leo", "Levi", "Liam", "Lincoln",
			"Logan", "Lucas", "Luke", "Mark", "Mason", "Mateo", "Matthew", "Micah", "Michael",
			"Muhammad", "Nathan", "Nathaniel", "Nicholas", "Noah", "Nolan", "Oliver", "Orlando",
			"Parker", "Paul", "Peter", "Ryan", "Samuel", "Sebastian", "Simon", "Thomas",
			"Timothy", "Tom", "Tomas", "Tristan", "Tyler", "Uriel", "Warren", "Wesley",
			"William", "Wyatt", "Xavier" };

	/**
	 * Source for Names_Female and the second half of Names_All, inserted after MALE; a name
	 * repeated inside this array fails in both tables.
	 */
	private static final String[] FEMALE = {
			"Aaliyah", "Abigail", "Addison", "Adeline", "Alaina", "Alexandra", "Alexis", "Alice",
			"Allison", "Alyssa", "Amelia", "Angelina", "Anna", "Annabelle", "Aria", "Arianna",
			"Aubrey", "Audrey", "Ava", "Avery", "Bailey", "Bella", "Betty", "Blaire", "Brooklyn",
			"Callie", "Camilla", "Camille", "Caroline", "Charlotte", "Chloe", "Claire", "Daisy",
			"Daniella", "Danielle", "Deborah", "Diana", "Dianna", "Dominique", "Dorothy",
			"Elena", "Eliana", "Elizabeth", "Ella", "Ellie", "Emily", "Esther", "Eva", "Evelyn",
			"Faith", "Fate", "Fay", "Gabriella", "Gianna", "Grace", "Hailey", "Hannah", "Harper",
			"Isabelle", "Issa", "Jennifer", "Jordyn", "Julia", "Juliana", "Kaelyn", "Kaitlyn",
			"Katherine", "Kayla", "Kaylee", "Keira", "Kennedy", "Kylie", "Lauren", "Layla",
			"Leah", "Lila", "Lillian", "Lilliana", "Lily", "Lucy", "Lydia", "Mackenzie",
			"Madelyn", "Madison", "Makayla", "Maria", "Martha", "Mary", "Maya", "Mia", "Mila",
			"Miriam", "Molly", "Naomi", "Nora", "Olivia", "Penelope", "Peyton", "Queen",
			"Rachel", "Rebecca", "Riley", "Ruby", "Ruth", "Samantha", "Sarah", "Scarlett",
			"Selena", "Skyler", "Sophia", "Sophie", "Stella", "Sydney", "Taylor", "Una",
			"Victoria", "Violet", "Vivian", "Wendy" };

	/**
	 * Names_All ends up as the union of both arrays. Because each call inserts row by row, a
	 * collision partway through the second call throws after earlier rows are written, and those
	 * rows are undone only because the framework rolls back the transaction around onCreate.
	 */
	private void popNamesAll(SQLiteDatabase db) {
		insertNames(db, "Names_All", MALE);
		insertNames(db, "Names_All", FEMALE);
	}

	/**
	 * This inline list feeds only Names_Biblical; its entries must be unique among themselves but
	 * may repeat names from MALE or FEMALE, since each table has its own key.
	 */
	private void popNamesBiblical(SQLiteDatabase db) {
		insertNames(db, "Names_Biblical", new String[] {
				"Aaron", "Adam", "Andrew", "Asher", "Benjamin", "Caleb", "Daniel", "David",
				"Eli", "Elijah", "Ethan", "Gabriel", "Isaac", "Jacob", "James", "Jeremiah",
				"John", "Jonathan", "Joseph", "Joshua", "Josiah", "Levi", "Luke", "Mark",
				"Matthew", "Micah", "Michael", "Nathan", "Nathaniel", "Noah", "Paul", "Peter",
				"Samuel", "Simon", "Thomas", "Timothy", "Abigail", "Anna", "Deborah",
				"Elizabeth", "Esther", "Eva", "Hannah", "Julia", "Leah", "Lydia", "Maria",
				"Martha", "Mary", "Miriam", "Naomi", "Rachel", "Rebecca", "Ruth", "Sarah" });
	}

	/**
	 * Male and female names are mixed in one array here, which causes no conflict: 'Adam', for
	 * example, lands both in this table and, through MALE, in Names_All and Names_Male, each a
	 * separate key space.
	 */
	private void popNamesCelebrity(SQLiteDatabase db) {
		insertNames(db, "Names_Celebrity", new String[] {
				"Adam", "Austin", "Blake", "Brad", "Bryan", "Colin", "Daniel", "David", "Ethan",
				"Frank", "Ian", "Jack", "Jake", "James", "Jason", "John", "Jordan", "Leo",
				"Liam", "Logan", "Luke", "Matthew", "Michael", "Orlando", "Ryan", "Tom",
				"Tyler", "Wesley", "William", "Angelina", "Anna", "Audrey", "Ava", "Bella",
				"Camilla", "Charlotte", "Chloe", "Diana", "Elizabeth", "Ella", "Emily", "Eva",
				"Grace", "Hailey", "Jennifer", "Julia", "Katherine", "Kylie", "Lily", "Madison",
				"Maria", "Mila", "Olivia", "Penelope", "Scarlett", "Selena", "Sophia", "Taylor",
				"Victoria" });
	}

	private void popNamesFemale(SQLiteDatabase db) {
		// Reuses FEMALE, so this table and the female part of Names_All come from the same array.
		insertNames(db, "Names_Female", FEMALE);
	}

	private void popNamesMale(SQLiteDatabase db) {
		// Reuses MALE, mirroring popNamesFemale for the male table.
		insertNames(db, "Names_Male", MALE);
	}

	/**
	 * One parameterised insert per name into the given name table.
	 */
	private void insertNames(SQLiteDatabase db, String table, String[] names) {
		// Issues one execSQL per name with no batching of its own; an empty array inserts nothing,
		// and all inserts share the transaction the framework opens around onCreate or onUpgrade.
		for (String name : names) {
			// The table name is concatenated because SQL placeholders bind only values, not
			// identifiers, while the name is bound through '?', so quotes inside it need no
			// escaping. A null element would be bound as SQL NULL and rejected by the NOT NULL
			// column.
			db.execSQL("INSERT INTO " + table + " VALUES(?)", new Object[] { name });
		}
	}

}
