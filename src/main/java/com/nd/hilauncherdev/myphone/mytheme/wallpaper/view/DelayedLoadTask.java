package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * Loads the images of the rows on screen (posted by WallpaperListAdapter.scheduleLoad).
 */
final class DelayedLoadTask implements Runnable {
	final WallpaperListAdapter adapter;

	DelayedLoadTask(WallpaperListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.loadVisibleImages(adapter.visibleFirst, adapter.visibleLast);
	}
}
