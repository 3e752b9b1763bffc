/*
 * Runs on the UI thread when no one-key wallpapers were found. It hides the wait and error views,
 * passes null to updateList, shows the no-data view and ends the loading state.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * UI线程：没有一键壁纸时显示空视图
 */
final class NoLocalWallpaperRunnable implements Runnable {
	final WallPaperOneKeyListView view;

	NoLocalWallpaperRunnable(WallPaperOneKeyListView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.waitLayout.setVisibility(View.GONE);
		view.networkErrorLayout.setVisibility(View.GONE);
		WallPaperOneKeyListView.updateList(view, null);
		view.noDataLayout.setVisibility(View.VISIBLE);
		WallPaperOneKeyListView.markLoadFinished(view);
	}
}
