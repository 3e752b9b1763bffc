package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * Redraws the local list and loads the thumbnails of the rows on screen.
 */
final class DelayedRefreshRunnable implements Runnable {
	final LocalListAdapter adapter;

	DelayedRefreshRunnable(LocalListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.notifyDataSetChanged();
		adapter.loadVisibleThumbnails(adapter.firstVisible, adapter.lastVisible);
	}
}
