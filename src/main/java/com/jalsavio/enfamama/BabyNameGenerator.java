/*
 * Lets the user pick a starting letter and a name category, then queries the local SQLite database
 * for names from the gender table that start with that letter and also appear, non-empty, in the
 * category's table, and opens BNGResult with each name followed by the stored last name. The flags
 * bLetters and bCategory track whether both picks were made, and onResume clears them through
 * initAll, so each return to the screen needs fresh picks. Last name and gender are read from
 * default shared preferences under "lName" and "Gender", which this class never writes; the letter
 * and category are written back before each search. Analytics sessions wrap onStart and onStop,
 * and the options menu shows a profile picture while a Facebook session is open.
 */
package com.jalsavio.enfamama;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class BabyNameGenerator extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Indexed in step with idArray, so a click on idArray[ctr] picks initial[ctr]; for example,
	 * index 2 is R.id.btnC and gives "C".
	 */
	private static final String[] initial = new String[] { "A" , "B" , "C", "D" , "E", "F", "G", "H", "I", "J", "K",
															"L", "M","N","O","P","Q","R","S","T","U","V","W", "X", "Y", "Z" };
	
	//Check validation for First Letter / Category
	boolean bLetters = false;boolean bCategory = false;
	
	//Array Strings for result
	String[] strResults;
	/**
	 * The single letter compared against the first character of each name in the query.
	 */
	String startsWith;
	/**
	 * Shared loop counter reused by initValues, changeColor, searchDatabase and initAll; onClick
	 * declares its own local ctr instead.
	 */
	int ctr=0;
    String strLastName;
    /**
     * Used directly as a table name in the query, so it must hold one of the four Names_ values
     * set by the click and radio handlers.
     */
    String strCategory;
    /**
     * Also used as a table name, in the query's FROM clause.
     */
    String strGender;
   
    //QUERY for Search based on category
    String strQuery;
    
    //controls for selecting starting letter
    
    private static final int[] idArray = new int[] {
                R.id.btnA,R.id.btnB,R.id.btnC,R.id.btnD,R.id.btnE,R.id.btnF,R.id.btnG,R.id.btnH,R.id.btnI,
                R.id.btnJ,R.id.btnK,R.id.btnL,R.id.btnM,R.id.btnN,R.id.btnO,R.id.btnP,R.id.btnQ,R.id.btnR,
                R.id.btnS,R.id.btnT,R.id.btnU,R.id.btnV,R.id.btnW,R.id.btnX,R.id.btnY,R.id.btnZ
                
        };
    /**
     * Parallel to idArray: letter[i] is the view found for idArray[i].
     */
    TextView[] letter = new TextView[idArray.length];
    
    Button btnGenerate;
    
    LinearLayout linAllNames,linPopular,linCelebrity,linBiblical;
    RadioButton radioAll,radioPopular,radioCelebrity,radioBiblical;
    LinearLayout linSpanish,linRoyal,linCelebrityBaby;
    
    private UiLifecycleHelper uiHelper;
    
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop so each visible period of the screen is one analytics
        // session.
        FlurryAgent.onStartSession(this, UtilsApp.FlurryAPIKey);
    }
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
    
    
	@Override
	public void onCreate(Bundle savedInstaceState){
		super.onCreate(savedInstaceState);
		setContentView(R.layout.activity_namegen);

        // Views must be bound here because onResume, which runs after onCreate, calls initAll and
        // that touches letter and the radio buttons.
        initValues();
        loadData();

	}
    private void loadData() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Each value is null when its key has never been stored.
        strLastName = settings.getString("lName", null);
        strGender = settings.getString("Gender", null);
        startsWith = settings.getString("startsWith", null);
        strCategory = settings.getString("strCategory", null);
    }

    private void initValues() {
        //----------------------------- Set Action Bar Title ----------------------------
        setTitle("BABY NAME GENERATOR");
        // A transparent drawable replaces the action bar icon, so no icon is visible.
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        for ( ctr=0; ctr< idArray.length; ctr++ ){
            letter[ctr] = (TextView)findViewById(idArray[ctr]);
            letter[ctr].setOnClickListener(this);
        }

        btnGenerate = (Button) findViewById(R.id.btnGenerate);
        btnGenerate.setOnClickListener(this);
        linAllNames = (LinearLayout) findViewById(R.id.linAllNames);
        linAllNames.setOnClickListener(this);
        linPopular = (LinearLayout)findViewById(R.id.linPopular);
        linPopular.setOnClickListener(this);
        linCelebrity = (LinearLayout) findViewById(R.id.linCelebrity);
        linCelebrity.setOnClickListener(this);
        linBiblical = (LinearLayout) findViewById(R.id.linBiblical);
        linBiblical.setOnClickListener(this);
        //Radio Buttons
        radioAll = (RadioButton) findViewById(R.id.radioAll);
        radioAll.setOnCheckedChangeListener(this);
        radioPopular = (RadioButton) findViewById(R.id.radioPopular);
        radioPopular.setOnCheckedChangeListener(this);
        radioCelebrity = (RadioButton) findViewById(R.id.radioCelebrity);
        radioCelebrity.setOnCheckedChangeListener(this);
        radioBiblical = (RadioButton) findViewById(R.id.radioBiblical);
        radioBiblical.setOnCheckedChangeListener(this);

    }

    /**
     * apply() commits asynchronously; only the letter and the category are saved, and loadData
     * reads them back on the next onResume.
     */
    public void writeToPref(){
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor edit = sharedPref.edit();
            edit.putString("startsWith",startsWith);
            edit.putString("strCategory", strCategory);
            edit.apply();
    }
    @Override
    public void onClick(View v){
        // Ids are distinct, so at most one letter matches; the match highlights it and marks the
        // letter as chosen.
        for(int ctr = 0; ctr < idArray.length; ctr++ ) {
            if (v.getId() == idArray[ctr]) {
                startsWith = initial[ctr];
                changeColor(ctr);
                bLetters=true;
            }
        }

        // Both picks are required; when neither is made, only the letter toast is shown because it
        // is checked first.
        if (v.getId() == R.id.btnGenerate){
            if (bLetters == true && bCategory == true){
                Map<String,String> params = new HashMap<String,String>();
                params.put("Action","Search");
                FlurryAgent.logEvent("Baby Names",params);

                Map<String,String> params1 = new HashMap<String,String>();
                params1.put("Letter",startsWith);
                params1.put("Gender",strGender);
                params1.put("Category",strCategory);
                FlurryAgent.logEvent("Generate Names",params1);

                // searchDatabase runs synchronously and fills strResults before it is put in the
                // bundle for BNGResult.
                writeToPref();
                searchDatabase();
                Bundle extras = new Bundle();
                extras.putStringArray("values",strResults);
                Intent mainact = new Intent(this, BNGResult.class);
                mainact.putExtras(extras);
                startActivity(mainact);
            }else if (bLetters == false) {
                Toast.makeText(getApplicationContext(),"Please select a Letter to starts with",Toast.LENGTH_SHORT).show();
            }else if (bCategory == false){
                Toast.makeText(getApplicationContext(),"Please select a CATEGORY!", Toast.LENGTH_SHORT).show();
            }
        }
        // Tapping a row checks its radio button; that also fires onCheckedChanged, which sets the
        // same category again, so the result is unchanged.
        if(v.getId() == R.id.linAllNames){
            radioAll.setChecked(true);
            radioPopular.setChecked(false);
            radioCelebrity.setChecked(false);
            radioBiblical.setChecked(false);

            bCategory  = true;
            strCategory = "Names_All";
        }
        if(v.getId() == R.id.linPopular){
            radioAll.setChecked(false);
            radioPopular.setChecked(true);
            radioCelebrity.setChecked(false);
            radioBiblical.setChecked(false);

            bCategory  = true;
            strCategory = "Names_Popular";
        }
        if(v.getId() == R.id.linCelebrity){
            radioAll.setChecked(false);
            radioPopular.setChecked(false);
            radioCelebrity.setChecked(true);
            radioBiblical.setChecked(false);

            bCategory  = true;
            strCategory = "Names_Celebrity";
        }
        if (v.getId() == R.id.linBiblical){
            radioAll.setChecked(false);
            radioPopular.setChecked(false);
            radioCelebrity.setChecked(false);
            radioBiblical.setChecked(true);

            bCategory  = true;
            strCategory = "Names_Biblical";
        }

    }
    //----------------------------------------------  Search Database for First Name ------------------------------------------

    private void searchDatabase(){
        // The helper is fetched through getInstance with the application context rather than the
        // activity.
        DBHelper dbHelper = DBHelper.getInstance(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // With startsWith "M" and strCategory "Names_Popular", this keeps names from the gender
        // table that start with M and have a non-empty match in Names_Popular; the NOT NULL filter
        // makes the LEFT JOIN drop unmatched names.
        strQuery = "SELECT gender.Name FROM "
                        + strGender
                        + " AS gender LEFT JOIN " + strCategory + " AS category ON (gender.Name = category.Name) "
                        + "WHERE (category.Name IS NOT NULL AND category.Name !='') AND SUBSTR(gender.Name, 1,1) = '"+ startsWith
                        + "' " ;
                Cursor c1 = db.rawQuery(strQuery,null);
                // Sized to the row count, so the loop fills exactly every slot; with no matches
                // the array is empty and BNGResult still opens.
                strResults = new String[c1.getCount()];
                ctr = 0;

                while (c1.moveToNext()){
                    // Column 0 is gender.Name; for "Mia" and last name "Cruz" the entry becomes
                    // "Mia Cruz".
                    strResults[ctr] = c1.getString(0) + " " + strLastName;
                    ctr ++;
                }
                c1.close();
    }

    /**
     * Colors the picked letter orange and resets every other letter to the normal font color, so
     * only one letter is highlighted at a time.
     */
    private void changeColor(int pick){
        for(ctr = 0; ctr < idArray.length; ctr++ ){
            if(ctr == pick){
                letter[pick].setTextColor(getResources().getColor(R.color.orange));
            }else{
                letter[ctr].setTextColor(getResources().getColor(R.color.fontcolor));
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored, so the setChecked(false) calls below, which fire this listener
        // again with isChecked false, change nothing.
        if (isChecked){
            if (buttonView == radioAll){
                radioAll.setChecked(true);
                radioPopular.setChecked(false);
                radioCelebrity.setChecked(false);
                radioBiblical.setChecked(false);
                strCategory = "Names_All";
            }
            if (buttonView == radioPopular){
                radioAll.setChecked(false);
                radioPopular.setChecked(true);
                radioCelebrity.setChecked(false);
                radioBiblical.setChecked(false);
                strCategory = "Names_Popular";
            }
            if (buttonView == radioCelebrity){
                radioAll.setChecked(false);
                radioPopular.setChecked(false);
                radioCelebrity.setChecked(true);
                radioBiblical.setChecked(false);
                strCategory = "Names_Celebrity";
            }
            if (buttonView == radioBiblical){
                radioAll.setChecked(false);
                radioPopular.setChecked(false);
                radioCelebrity.setChecked(false);
                radioBiblical.setChecked(true);
                strCategory = "Names_Biblical";
            }
            // Set for any checked button, whether it came from a direct radio tap or from a row
            // click.
            bCategory = true;
        }


    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onDestroy(){
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        // initAll runs after loadData, so startsWith and strCategory keep their saved values while
        // the flags are still cleared, forcing the user to pick again before generating.
        initAll();

    }
	
	/**
	 * Clears both flags, resets every letter color and unchecks all four category buttons.
	 */
	public void initAll(){
        bLetters = false;
        bCategory = false;

        for(ctr = 0; ctr < idArray.length; ctr++ ) {
            letter[ctr].setTextColor(getResources().getColor(R.color.fontcolor));
        }

        radioAll.setChecked(false);
        radioPopular.setChecked(false);
        radioCelebrity.setChecked(false);
        radioBiblical.setChecked(false);
	}

//------------------------------------- Facebook Login --------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the active Facebook session so a login started from this screen
        // can complete.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
    private ProfilePictureView profile;
    /**
     * Fills the profile field with the user's picture once the asynchronous request returns.
     */
    private void makeMeRequest(final Session session) {
        // Make an API call to get user data and define a
        // new callback to handle the response.
        Request request = Request.newMeRequest(session,
                new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        // If the response is successful
                        if (session == Session.getActiveSession()) {
                            if (user != null) {

                                profile.setProfileId(user.getId());

                            }
                        }
                    }
                });
        request.executeAsync();
    }

	/**
	 * Routes session state changes to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	        onSessionStateChange(session, state, exception);
	    }
	};
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Only make an API call if the session is active
        if (session != null && session.isOpened()) {
            // Get the user's data
            makeMeRequest(session);
        }
    }
    /**
     * Same request as above, but the picture goes into the view passed in, which is the one inside
     * the menu's action view.
     */
    private void makeMeRequest(final Session session, final ProfilePictureView ppv) {
        // Make an API call to get user data and define a
        // new callback to handle the response.
        Request request = Request.newMeRequest(session,
                new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        // If the response is successful
                        if (session == Session.getActiveSession()) {
                            if (user != null) {
                                ppv.setProfileId(user.getId());

                            }
                        }

                    }
                });
        request.executeAsync();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The profile item is shown and its picture requested only while a session is open;
        // otherwise the item is hidden.
        MenuItem fbItem = menu.findItem(R.id.action_fb_profile);
        View abitem = menu.findItem(R.id.action_fb_profile).getActionView();

        ProfilePictureView ppv =
                (ProfilePictureView) abitem.findViewById(R.id.selection_profile_pic);

        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            //visible the button

            makeMeRequest(Session.getActiveSession(), ppv);
            fbItem.setVisible(true);
            abitem.setVisibility(View.VISIBLE);
        } else {
            fbItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_with_fb, menu);
        MenuItem menuItem = menu.findItem(R.id.action_fb_profile);
        View actionView = menuItem.getActionView();
        ProfilePictureView ppv = (ProfilePictureView) actionView.findViewById(R.id.selection_profile_pic);

        // The picture is requested here whatever the session state; onPrepareOptionsMenu decides
        // whether the item is shown.
        makeMeRequest(Session.getActiveSession(), ppv);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bReturn = false;
        switch (item.getItemId()){
            // The action bar home button closes this screen and reports the event as handled.
            case android.R.id.home:
                finish();
                bReturn=true;
                break;
            default:
                bReturn = super.onOptionsItemSelected(item);
                break;

        }

        return bReturn;
    }

}
