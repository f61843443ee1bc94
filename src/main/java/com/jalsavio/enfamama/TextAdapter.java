/*
 * Supplies one grid cell per string in the given array, inflating text_grid and putting the string
 * into its txtLetters view. A cell handed back for reuse is refilled rather than inflated again.
 */
package com.jalsavio.enfamama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid adapter with one cell per entry of the text array, showing that entry.
 */
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds the caller's array itself, so getCount and getView see any later edits to its
	 * elements.
	 */
	private String[] text = new String[0];

    public TextAdapter(Context c,String[] text) {
    	mContext = c;
    	this.text = text;
    }

    public int getCount() {
        return text.length;
    }

    /**
     * Returns the position, not the string; a caller wanting the text must index the array.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;

        LayoutInflater inflater;
        
        if (convertView == null) {
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.text_grid, null);
        } else {
            grid = convertView;
        }
        ((TextView) grid.findViewById(R.id.txtLetters)).setText(text[position]);

        return grid;
    }

}
