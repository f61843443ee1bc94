/*
 * Shows a menu of article buttons and opens the matching article screen when one is tapped,
 * logging analytics with Flurry along the way. onCreateView inflates the layout, and initValues
 * makes this fragment the click listener for each of the nine buttons, so onClick receives every
 * tap. onStart and onStop open and close a Flurry session around the fragment's visible lifetime,
 * and the events logged in onClick fall inside that session. Each tap logs a generic "Articles"
 * event, then a "Read Article" event carrying the article's title, and then starts the chosen
 * activity.
 */
package com.jalsavio.enfamama;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FragmentArticles extends Fragment implements View.OnClickListener {
	/**
	 * Set in initValues. onClick tells the taps apart by view id, not by these references.
	 */
	Button btnFirst,btnSecond,btnThird,btnHolistic,btnDoctor,btnDiscomfort,btnNatalcare,btnMilestone,btnBigday;
	/**
	 * Opens the analytics session each time the fragment starts; onStop ends it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(), UtilsApp.FlurryAPIKey);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
	
	/**
	 * Empty public no-argument constructor, which the framework needs to recreate the fragment.
	 */
	public FragmentArticles() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the container only supplies layout parameters; the
		// framework adds the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_articles, container,
				false);
		initValues(rootView);
		return rootView;
	}
	
	/**
	 * Looks up each button in the inflated view and registers this fragment as its listener. Each
	 * id must exist in fragment_articles, or findViewById returns null and the following
	 * setOnClickListener call throws.
	 */
	private void initValues(View rootView){
		btnDoctor = (Button) rootView.findViewById(R.id.btnDoctor);
		btnDoctor.setOnClickListener(this);
		
		btnFirst = (Button) rootView.findViewById(R.id.btnFirst);
		btnFirst.setOnClickListener(this);
		
		btnHolistic = (Button) rootView.findViewById(R.id.btnHolistic);
		btnHolistic.setOnClickListener(this);
		
		btnBigday = (Button) rootView.findViewById(R.id.btnBigday);
		btnBigday.setOnClickListener(this);
		
		btnThird = (Button) rootView.findViewById(R.id.btnThird);
		btnThird.setOnClickListener(this);
		
		btnDiscomfort = (Button) rootView.findViewById(R.id.btnDiscomfort);
		btnDiscomfort.setOnClickListener(this);
		
		btnSecond = (Button) rootView.findViewById(R.id.btnSecond);
		btnSecond.setOnClickListener(this);
		
		btnNatalcare = (Button) rootView.findViewById(R.id.btnNatalCare);
		btnNatalcare.setOnClickListener(this);
		
		btnMilestone = (Button) rootView.findViewById(R.id.btnFetalMilestone);
		btnMilestone.setOnClickListener(this);
				
	}

	/**
	 * Every tap first logs the shared "Read Article" action under the "Articles" event, before the
	 * code works out which button was pressed.
	 */
	@Override
	public void onClick(View v) {

		Intent intent = null;
		
		Map<String, String> readArticles = new HashMap<String, String>();
		readArticles.put("Action", "Read Article");
		FlurryAgent.logEvent("Articles",readArticles);
		
		// The checks are separate ifs, but view ids are distinct, so at most one branch matches.
		// Each matching branch logs the title from string resources and picks an activity class.
		// For example, a tap on btnThird logs the thirdTrimester string under "Read Article" and
		// opens ArticlesThird.
		if(v.getId() == R.id.btnFirst){
			String title = getResources().getString(R.string.firstTrimester);
			Map<String,String> readArticle = new HashMap<String,String>();
			readArticle.put("Title", title);
			FlurryAgent.logEvent("Read Article",readArticle);
			
			intent = new Intent(getActivity(), ArticlesFirst.class);
		}
		if(v.getId() == R.id.btnDoctor){
			String title = getResources().getString(R.string.doctorhelp);
			Map<String,String> readArticle = new HashMap<String,String>();
			readArticle.put("Title", title);
			FlurryAgent.logEvent("Read Article",readArticle);
			
			intent = new Intent(getActivity(), ArticlesDoctor.class);
		}
		if(v.getId() == R.id.btnHolistic){
			String title = getResources().getString(R.string.holistic);
			Map<String,String> readArticle = new HashMap<String,String>();
			readArticle.put("Title", title);
			FlurryAgent.logEvent("Read Article",readArticle);
			
			intent = new Intent(getActivity(), ArticlesHolistic.class);
		}
		if(v.getId() == R.id.btnBigday){
			String title = getResources().getString(R.string.bigday);
			Map<String,String> readArticle = new HashMap<String,String>();
			readArticle.put("Title", title);
			FlurryAgent.logEvent("Read Article",readArticle);
			
			intent = new Intent(getActivity(), ArticlesBigDay.class);
		}
		if(v.getId() == R.id.btnThird){
			String title = getResources().getString(R.string.thirdTrimester);
			Map<String,String> readArticle = new HashMap<String,String>();
			readArticle.put("Title", title);
			FlurryAgent.logEvent("Read Article",readArticle);
			
			intent = new Intent(getActivity(), ArticlesThird.class);
		}
		if(v.getId() == R.id.btnDiscomfort){
			String title = getResources().getString(R.string.deal);
			Map<String,String> readArticle = new HashMap<String,String>();
			readArticle.put("Title", title);
			FlurryAgent.logEvent("Read Article",readArticle);
			
			intent = new Intent(getActivity(), ArticlesDiscomfort.class);
		}
		if(v.getId() == R.id.btnSecond){
			String title = getResources().getString(R.string.secondTrimester);
			Map<String,String> readArticle = new HashMap<String,String>();
			readArticle.put("Title", title);
			FlurryAgent.logEvent("Read Article",readArticle);
			
			intent = new Intent(getActivity(), ArticlesSecond.class);
		}
		if(v.getId() == R.id.btnNatalCare){
			String title = getResources().getString(R.string.postnatal);
			Map<String,String> readArticle = new HashMap<String,String>();
			readArticle.put("Title", title);
			FlurryAgent.logEvent("Read Article",readArticle);
			
			intent = new Intent(getActivity(), ArticlesNatalCare.class);
		}
		if(v.getId() == R.id.btnFetalMilestone){
			String title = getResources().getString(R.string.fetalmilestone);
			Map<String,String> readArticle = new HashMap<String,String>();
			readArticle.put("Title", title);
			FlurryAgent.logEvent("Read Article",readArticle);
			
			intent = new Intent(getActivity(), ArticlesMilestone.class);
		}
		
		// Launches the activity chosen by the branch that matched.
		startActivity(intent);
	}

}
