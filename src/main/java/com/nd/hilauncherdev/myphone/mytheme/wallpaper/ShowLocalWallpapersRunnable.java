/*
 * Runs on the UI thread after the one-key wallpapers were read. It hides the wait, empty and error
 * views, shows the list, binds the items and ends the loading state.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.data.PageResult;

/**
 * UI线程：显示读取到的一键壁纸
 */
final class ShowLocalWallpapersRunnable implements Runnable {
	final WallPaperOneKeyListView view;
	private final PageResult result;

	ShowLocalWallpapersRunnable(WallPaperOneKeyListView view, PageResult result) {
		this.view = view;
		this.result = result;
	}

	@Override
	public void run() {
		view.waitLayout.setVisibility(View.GONE);
		view.noDataLayout.setVisibility(View.GONE);
		view.networkErrorLayout.setVisibility(View.GONE);
		view.listView.setVisibility(View.VISIBLE);
		// result must not be null here, since result.items is read directly.
		WallPaperOneKeyListView.updateList(view, result.items);
		WallPaperOneKeyListView.markLoadFinished(view);
	}
}
