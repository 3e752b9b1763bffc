package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * Retry button of the category tab: loads again unless a load is running.
 */
final class ListRefreshClickListener implements View.OnClickListener {
	final WallPaperListFragment fragment;

	ListRefreshClickListener(WallPaperListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.loadReady) {
			fragment.startLoading();
		}
	}
}
