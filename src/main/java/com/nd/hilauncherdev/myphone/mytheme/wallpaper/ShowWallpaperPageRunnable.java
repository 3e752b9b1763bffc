/*
 * Runs on the UI thread with a finished category page. It binds the items, calls clearFirstPage,
 * hides both spinners and the error view, then marks the fragment ready.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.data.PageResult;

/**
 * Shows a loaded page of categories on the UI thread and ends the loading state.
 */
final class ShowWallpaperPageRunnable implements Runnable {
	final WallPaperListFragment fragment;

	final PageResult result;

	ShowWallpaperPageRunnable(WallPaperListFragment fragment, PageResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public final void run() {
		// A page that arrives after the fragment detached is dropped, and none of its views are
		// touched.
		if (!fragment.isAttached) {
			return;
		}
		WallPaperListFragment.updateList(fragment, result.items);
		WallPaperListFragment.clearFirstPage(fragment);
		fragment.waitLayout.setVisibility(View.GONE);
		fragment.waitLayout2.setVisibility(View.GONE);
		fragment.networkErrorLayout.setVisibility(View.GONE);
		// Readiness is restored last. ThemeClassifyScrollListener starts another page only while
		// loadReady is true.
		WallPaperListFragment.markLoadReady(fragment);
	}
}
