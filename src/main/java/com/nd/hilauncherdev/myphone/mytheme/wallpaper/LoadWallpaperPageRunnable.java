package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * Worker-thread body of WallPaperListFragment.startLoading: loads the next page of categories.
 */
final class LoadWallpaperPageRunnable implements Runnable {
	final WallPaperListFragment fragment;

	LoadWallpaperPageRunnable(WallPaperListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		WallPaperListFragment.loadPage(fragment);
	}
}
