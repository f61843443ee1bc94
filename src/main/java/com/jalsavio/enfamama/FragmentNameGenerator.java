/*
 * Lets the user choose a baby's gender and enter a surname, then opens either the name generator
 * or the saved-names list. The chosen gender is kept in strGender as "Names_Male" or
 * "Names_Female". Tapping a row (onClick) and tapping a radio button (onCheckedChanged) both write
 * that same state. Pressing Next copies the surname and gender into the default SharedPreferences
 * under "lName" and "Gender" before it checks the input. The Flurry session opened in onStart is
 * closed in onStop.
 */
package com.jalsavio.enfamama;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FragmentNameGenerator extends Fragment implements OnClickListener,
		OnCheckedChangeListener {
	TextView lblGenderSelect, lblBoy, lblGirl, txtHeader;
	Button btnNext, btnSaveName;
	LinearLayout linBoy, linGirl;
	EditText txtSurname;
	/**
	 * strGender starts empty, but initValues sets it to "Names_Male", so it is already filled by
	 * the time any click can arrive.
	 */
	String strGender = "", strSurname = "";
	Boolean radio = false;
	RadioButton radioBoy, radioGirl;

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
		View rootView = inflater.inflate(R.layout.fragment_namegen, container,
				false);
		initValues(rootView);

		return rootView;
	}

	private void initValues(View rootView) {
		lblGenderSelect = (TextView) rootView
				.findViewById(R.id.lblGenderSelect);
		lblBoy = (TextView) rootView.findViewById(R.id.lblBoy);
		lblGirl = (TextView) rootView.findViewById(R.id.lblGirl);
		txtHeader = (TextView) rootView.findViewById(R.id.txtHeader);

		btnNext = (Button) rootView.findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);

		radioBoy = (RadioButton) rootView.findViewById(R.id.radioBoy);
		radioBoy.setOnCheckedChangeListener(this);
		radioGirl = (RadioButton) rootView.findViewById(R.id.radioGirl);
		radioGirl.setOnCheckedChangeListener(this);

		linBoy = (LinearLayout) rootView.findViewById(R.id.linBoy);
		linBoy.setOnClickListener(this);
		linGirl = (LinearLayout) rootView.findViewById(R.id.linGirl);
		linGirl.setOnClickListener(this);

		txtSurname = (EditText) rootView.findViewById(R.id.editText1);

		btnSaveName = (Button) rootView.findViewById(R.id.btnSavedNames);
		btnSaveName.setOnClickListener(this);

		// Male is the default choice, but the radio buttons are not checked here, so what they
		// show at first comes from the layout.
		strGender = "Names_Male";
		radio = true;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();

		// Row taps mirror the radio buttons; the setChecked calls here also fire onCheckedChanged,
		// which stores the same values a second time.
		if (v.getId() == R.id.linBoy) {
			radioBoy.setChecked(true);
			radioGirl.setChecked(false);
			radio = true;
			strGender = "Names_Male";

		}

		if (v.getId() == R.id.linGirl) {
			radioBoy.setChecked(false);
			radioGirl.setChecked(true);
			radio = true;
			strGender = "Names_Female";
		}

		// Values are saved before validation, so an empty surname is still written to "lName" even
		// though the toast then blocks navigation.
		if (v.getId() == R.id.btnNext) {
			strSurname = txtSurname.getText().toString();
			editor.putString("lName", strSurname);
			editor.putString("Gender", strGender);
			editor.apply();

			if (radio) {
				// TextUtils.isEmpty only checks for zero length, so a surname of spaces such as "
				// " passes and opens BabyNameGenerator.
				if (!TextUtils.isEmpty(txtSurname.getText())) {
					Intent intent = new Intent(getActivity(),
							BabyNameGenerator.class);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(),
							"Please input your Surname", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "Please Select a GENDER",
						Toast.LENGTH_SHORT).show();
			}
		}

		if (v.getId() == R.id.btnSavedNames) {
			Map<String, String> readArticle = new HashMap<String, String>();
			readArticle.put("Action", "Save Names");
			FlurryAgent.logEvent("Baby Names", readArticle);

			Intent intent = new Intent(getActivity(),
					SaveNamesListActivity.class);
			startActivity(intent);
		}

	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a newly checked button is handled. The unchecked callback that follows
		// setChecked(false) on the other button is ignored, and setChecked(true) on a button that
		// is already checked fires no further callback.
		if (isChecked) {

			if (buttonView == radioBoy) {

				radioBoy.setChecked(true);
				radioGirl.setChecked(false);
				radio = true;
				strGender = "Names_Male";
			}
			if (buttonView == radioGirl) {

				radioBoy.setChecked(false);
				radioGirl.setChecked(true);
				radio = true;
				strGender = "Names_Female";

			}
		}
	}
}
