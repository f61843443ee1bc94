/*
 * Fills a static list of 38 reference entries. initValues binds each TextView and runs Linkify
 * over the text the layout supplies. It then overwrites eleven entries (5, 12, 21, 22, 25, 28, 30,
 * 31, 34, 37 and 38) with string resources parsed as HTML. The fragment has no click handling and
 * no analytics logging.
 */
package com.jalsavio.enfamama;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentReferences extends Fragment {
	/**
	 * There is one field per entry, all assigned in initValues. The shown code reads them only
	 * inside that method, where they reach the views for linking and for the later setText calls.
	 */
	TextView txtRef1, txtRef2, txtRef3, txtRef4, txtRef5, txtRef6, txtRef7,
			txtRef8, txtRef9, txtRef10, txtRef11, txtRef12, txtRef13, txtRef14,
			txtRef15, txtRef16, txtRef17, txtRef18, txtRef19, txtRef20,
			txtRef21, txtRef22, txtRef23, txtRef24, txtRef25, txtRef26,
			txtRef27, txtRef28, txtRef29, txtRef30, txtRef31, txtRef32,
			txtRef33, txtRef34, txtRef35, txtRef36, txtRef37, txtRef38;

	/**
	 * initValues runs before the view is returned, so the reference text is in place when it is
	 * first shown.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without attaching to container, because the fragment manager adds
		// the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_references,
				container, false);
		// All 38 ids must exist in fragment_references; a missing id would make findViewById
		// return null and the following Linkify call would throw.
		initValues(rootView);
		return rootView;
	}

	/**
	 * txtRefN always maps to R.id.textViewN. Linkify runs on the text the layout supplies for
	 * entries 1 to 38, turning web addresses, emails and phone numbers into links.
	 */
	public void initValues(View rootView) {
		txtRef1 = (TextView) rootView.findViewById(R.id.textView1);
		// The ALL mask also covers map addresses. When Linkify finds at least one match, it sets a
		// link movement method on the view so the link spans respond to taps.
		Linkify.addLinks(txtRef1, Linkify.ALL);

		// Each later entry repeats the same bind-then-link step, keyed by its number.
		txtRef2 = (TextView) rootView.findViewById(R.id.textView2);
		Linkify.addLinks(txtRef2, Linkify.ALL);

		txtRef3 = (TextView) rootView.findViewById(R.id.textView3);
		Linkify.addLinks(txtRef3, Linkify.ALL);

		txtRef4 = (TextView) rootView.findViewById(R.id.textView4);
		Linkify.addLinks(txtRef4, Linkify.ALL);

		txtRef5 = (TextView) rootView.findViewById(R.id.textView5);
		Linkify.addLinks(txtRef5, Linkify.ALL);

		txtRef6 = (TextView) rootView.findViewById(R.id.textView6);
		Linkify.addLinks(txtRef6, Linkify.ALL);

		txtRef7 = (TextView) rootView.findViewById(R.id.textView7);
		Linkify.addLinks(txtRef7, Linkify.ALL);

		txtRef8 = (TextView) rootView.findViewById(R.id.textView8);
		Linkify.addLinks(txtRef8, Linkify.ALL);

		txtRef9 = (TextView) rootView.findViewById(R.id.textView9);
		Linkify.addLinks(txtRef9, Linkify.ALL);

		txtRef10 = (TextView) rootView.findViewById(R.id.textView10);
		Linkify.addLinks(txtRef10, Linkify.ALL);

		txtRef11 = (TextView) rootView.findViewById(R.id.textView11);
		Linkify.addLinks(txtRef11, Linkify.ALL);

		txtRef12 = (TextView) rootView.findViewById(R.id.textView12);
		Linkify.addLinks(txtRef12, Linkify.ALL);

		txtRef13 = (TextView) rootView.findViewById(R.id.textView13);
		Linkify.addLinks(txtRef13, Linkify.ALL);

		txtRef14 = (TextView) rootView.findViewById(R.id.textView14);
		Linkify.addLinks(txtRef14, Linkify.ALL);

		txtRef15 = (TextView) rootView.findViewById(R.id.textView15);
		Linkify.addLinks(txtRef15, Linkify.ALL);

		txtRef16 = (TextView) rootView.findViewById(R.id.textView16);
		Linkify.addLinks(txtRef16, Linkify.ALL);

		txtRef17 = (TextView) rootView.findViewById(R.id.textView17);
		Linkify.addLinks(txtRef17, Linkify.ALL);

		txtRef18 = (TextView) rootView.findViewById(R.id.textView18);
		Linkify.addLinks(txtRef18, Linkify.ALL);

		txtRef19 = (TextView) rootView.findViewById(R.id.textView19);
		Linkify.addLinks(txtRef19, Linkify.ALL);

		txtRef20 = (TextView) rootView.findViewById(R.id.textView20);
		Linkify.addLinks(txtRef20, Linkify.ALL);

		txtRef21 = (TextView) rootView.findViewById(R.id.textView21);
		Linkify.addLinks(txtRef21, Linkify.ALL);

		txtRef22 = (TextView) rootView.findViewById(R.id.textView22);
		Linkify.addLinks(txtRef22, Linkify.ALL);

		txtRef23 = (TextView) rootView.findViewById(R.id.textView23);
		Linkify.addLinks(txtRef23, Linkify.ALL);

		txtRef24 = (TextView) rootView.findViewById(R.id.textView24);
		Linkify.addLinks(txtRef24, Linkify.ALL);

		txtRef25 = (TextView) rootView.findViewById(R.id.textView25);
		Linkify.addLinks(txtRef25, Linkify.ALL);

		txtRef26 = (TextView) rootView.findViewById(R.id.textView26);
		Linkify.addLinks(txtRef26, Linkify.ALL);

		txtRef27 = (TextView) rootView.findViewById(R.id.textView27);
		Linkify.addLinks(txtRef27, Linkify.ALL);

		txtRef28 = (TextView) rootView.findViewById(R.id.textView28);
		Linkify.addLinks(txtRef28, Linkify.ALL);

		txtRef29 = (TextView) rootView.findViewById(R.id.textView29);
		Linkify.addLinks(txtRef29, Linkify.ALL);

		txtRef30 = (TextView) rootView.findViewById(R.id.textView30);
		Linkify.addLinks(txtRef30, Linkify.ALL);

		txtRef31 = (TextView) rootView.findViewById(R.id.textView31);
		Linkify.addLinks(txtRef31, Linkify.ALL);

		txtRef32 = (TextView) rootView.findViewById(R.id.textView32);
		Linkify.addLinks(txtRef32, Linkify.ALL);

		txtRef33 = (TextView) rootView.findViewById(R.id.textView33);
		Linkify.addLinks(txtRef33, Linkify.ALL);

		txtRef34 = (TextView) rootView.findViewById(R.id.textView34);
		Linkify.addLinks(txtRef34, Linkify.ALL);

		txtRef35 = (TextView) rootView.findViewById(R.id.textView35);
		Linkify.addLinks(txtRef35, Linkify.ALL);

		txtRef36 = (TextView) rootView.findViewById(R.id.textView36);
		Linkify.addLinks(txtRef36, Linkify.ALL);

		txtRef37 = (TextView) rootView.findViewById(R.id.textView37);
		Linkify.addLinks(txtRef37, Linkify.ALL);

		// Entry 38's content comes only from references_body38 below.
		txtRef38 = (TextView) rootView.findViewById(R.id.textView38);
		Linkify.addLinks(txtRef38, Linkify.ALL);

		// These setText calls run after linking, so for the eleven entries they touch, the text
		// Linkify processed is replaced. What shows there is the HTML-parsed resource, and any
		// anchors come from its markup rather than from Linkify. For example, entry 5 ends up
		// showing references_body5, not its layout text.
		txtRef5.setText(Html.fromHtml(getResources().getString(
				R.string.references_body5)));
		// Html.fromHtml turns the supported tags in each string into styled spans; tags it does
		// not support are dropped.
		txtRef12.setText(Html.fromHtml(getResources().getString(
				R.string.references_body12)));
		txtRef21.setText(Html.fromHtml(getResources().getString(
				R.string.references_body21)));
		txtRef22.setText(Html.fromHtml(getResources().getString(
				R.string.references_body22)));
		txtRef25.setText(Html.fromHtml(getResources().getString(
				R.string.references_body25)));
		txtRef28.setText(Html.fromHtml(getResources().getString(
				R.string.references_body28)));
		txtRef30.setText(Html.fromHtml(getResources().getString(
				R.string.references_body30)));
		txtRef31.setText(Html.fromHtml(getResources().getString(
				R.string.references_body31)));
		txtRef34.setText(Html.fromHtml(getResources().getString(
				R.string.references_body34)));
		// Entries not listed in this block, such as 1 to 4, keep their layout text together with
		// the links Linkify added.
		txtRef37.setText(Html.fromHtml(getResources().getString(
				R.string.references_body37)));
		txtRef38.setText(Html.fromHtml(getResources().getString(
				R.string.references_body38)));
	}
}
