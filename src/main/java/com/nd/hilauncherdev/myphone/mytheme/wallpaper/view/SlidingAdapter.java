package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;

/**
 * Builds the screens of a NestedSlidingView (implemented by its subclass).
 */
public interface SlidingAdapter {

	/** The view of item position of list, one screen. */
	View getView(WallpaperList list, int position);

	/** The screen showing item index of list became the current one. */
	void onItemChanged(int index, WallpaperList list);
}
