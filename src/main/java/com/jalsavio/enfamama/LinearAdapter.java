package com.jalsavio.enfamama;

import android.content.Context;

import com.jalsavio.enfamama.adapter.CheckListAddItemAdapter;

import java.util.ArrayList;

/**
 * The default checklist items: the add-item adapter with trash mode off.
 */
public class LinearAdapter extends CheckListAddItemAdapter {

	public LinearAdapter(Context context, ArrayList<Item> item) {
		super(context, item, false);
	}
}
