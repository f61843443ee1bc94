package com.jalsavio.enfamama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalsavio.enfamama.R;

import java.util.ArrayList;

/**
 * One row with a check box per generated name; getNameToSave gives the ticked names.
 */
public class BabyNameGeneratorAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> names;
	private ArrayList<String> nameToSave = new ArrayList<String>();

	public BabyNameGeneratorAdapter(Context context, ArrayList<String> names) {
		this.names = names;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.namegen_result_item, parent, false);
		}
		final String name = names.get(position);
		CheckBox cb = (CheckBox) v.findViewById(R.id.checkName);
		// The listener is cleared first so rebinding a recycled row does not change the picks.
		cb.setOnCheckedChangeListener(null);
		cb.setText(name);
		cb.setChecked(nameToSave.contains(name));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					nameToSave.add(name);
				} else {
					nameToSave.remove(name);
				}
			}
		});
		return v;
	}

	public ArrayList<String> getNameToSave() {
		return nameToSave;
	}
}
