package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import java.util.List;

/**
 * The list of one NestedSlidingView data set: one screen per item.
 */
public class WallpaperList extends ItemListAdapter {

	public WallpaperList(List items) {
		super(items);
	}
}
