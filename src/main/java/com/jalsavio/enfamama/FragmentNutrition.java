/*
 * Shows three nutrition article rows and opens the matching article screen when one is tapped.
 * Each tap first logs a generic "Nutrition" event, then a "Read Article" event carrying that
 * article's title string, so a single tap records two Flurry events. Sessions open in onStart and
 * close in onStop.
 */
package com.jalsavio.enfamama;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FragmentNutrition extends Fragment implements OnClickListener {
	TextView txtNutrition, txtNutritionDesc, txtProper, txtProperDesc,
			txtBones, txtBonesDesc;
	LinearLayout linearNutrition, linearProper, linearBones;

	/**
	 * The session begins on each fragment start and pairs with onEndSession in onStop.
	 */
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(), UtilsApp.FlurryAPIKey);
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_nutrition,
				container, false);
		initValues(rootView);
		return rootView;
	}

	/**
	 * Only the three rows get click listeners; the title and description TextViews are looked up
	 * but not changed here.
	 */
	public void initValues(View rootView) {
		txtNutrition = (TextView) rootView.findViewById(R.id.txtNutrition);
		txtNutritionDesc = (TextView) rootView
				.findViewById(R.id.txtNutritionDesc);
		txtProper = (TextView) rootView.findViewById(R.id.txtProper);
		txtProperDesc = (TextView) rootView.findViewById(R.id.txtProperDesc);
		txtBones = (TextView) rootView.findViewById(R.id.txtBones);
		txtBonesDesc = (TextView) rootView.findViewById(R.id.txtBonesDesc);

		linearNutrition = (LinearLayout) rootView
				.findViewById(R.id.linearNutrition);
		linearNutrition.setOnClickListener(this);
		linearProper = (LinearLayout) rootView.findViewById(R.id.linearProper);
		linearProper.setOnClickListener(this);
		linearBones = (LinearLayout) rootView.findViewById(R.id.linearBones);
		linearBones.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch below assigns intent for one row id; since only those three rows are
		// registered, a click matches exactly one of them.
		Intent intent = null;

		// This event is logged for every click before the row check, whichever article is then
		// opened.
		Map<String, String> readArticle = new HashMap<String, String>();
		readArticle.put("Action", "Read Article");
		FlurryAgent.logEvent("Nutrition", readArticle);

		if (v.getId() == R.id.linearNutrition) {
			String strTitle = getResources().getString(R.string.nutrition);
			Map<String, String> param = new HashMap<String, String>();
			param.put("Title", strTitle);
			FlurryAgent.logEvent("Read Article", param);

			intent = new Intent(getActivity(), NutritionYouNeed.class);
		}

		if (v.getId() == R.id.linearProper) {
			// The proper-nutrition row reports its title from R.string.aboutenfamama and opens
			// NutritionEnfamama.
			String strTitle = getResources().getString(R.string.aboutenfamama);
			Map<String, String> param = new HashMap<String, String>();
			param.put("Title", strTitle);
			FlurryAgent.logEvent("Read Article", param);

			intent = new Intent(getActivity(), NutritionEnfamama.class);
		}

		if (v.getId() == R.id.linearBones) {
			String strTitle = getResources().getString(R.string.bones);
			Map<String, String> param = new HashMap<String, String>();
			param.put("Title", strTitle);
			FlurryAgent.logEvent("Read Article", param);

			intent = new Intent(getActivity(), NutritionBones.class);
		}

		// startActivity runs after the analytics calls, so both events are logged before the
		// article screen starts.
		startActivity(intent);
	}
}
