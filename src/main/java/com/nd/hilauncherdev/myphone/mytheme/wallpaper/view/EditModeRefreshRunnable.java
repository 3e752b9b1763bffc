package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * Runs just after edit mode starts: redraws the rows with their check boxes and reloads the
 * thumbnails on screen.
 */
final class EditModeRefreshRunnable implements Runnable {
	final LocalListAdapter adapter;

	EditModeRefreshRunnable(LocalListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.notifyDataSetChanged();
		adapter.loadVisibleThumbnails(adapter.firstVisible, adapter.lastVisible);
	}
}
