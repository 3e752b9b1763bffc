package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * Told by WallpaperListAdapter when the list reached its end and the next page should be loaded.
 */
public interface ItemListener {

	void onRefresh();
}
