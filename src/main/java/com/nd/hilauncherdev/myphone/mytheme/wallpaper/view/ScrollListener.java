package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * Told by NestedSlidingView when it starts scrolling from offset sx to offset tx (pixels).
 */
public interface ScrollListener {

	void onScrolled(int sx, int tx);
}
