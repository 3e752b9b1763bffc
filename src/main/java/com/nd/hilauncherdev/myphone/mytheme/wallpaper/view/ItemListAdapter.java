package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The data list of a set of sliding screens; the sliding view hands it back to its callbacks.
 */
public class ItemListAdapter {

	private List items;

	public ItemListAdapter(List items) {
		this.items = items == null ? new ArrayList() : items;
	}

	public List getItems() {
		return this.items;
	}

	public void setItems(List items) {
		this.items = items == null ? new ArrayList() : items;
	}
}
