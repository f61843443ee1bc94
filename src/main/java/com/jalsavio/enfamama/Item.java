package com.jalsavio.enfamama;

/**
 * A checklist entry: its name and whether it is checked.
 */
public class Item {
	private String item;
	private boolean state;

	public Item(String item, boolean state) {
		this.item = item;
		this.state = state;
	}

	public String getItem() {
		return item;
	}

	public boolean getState() {
		return state;
	}
}
