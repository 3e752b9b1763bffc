package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * An empty page: ends the loading state without touching the list.
 */
final class NoWallpaperRunnable implements Runnable {
	final WallPaperListFragment fragment;

	NoWallpaperRunnable(WallPaperListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.waitLayout.setVisibility(View.GONE);
		fragment.waitLayout2.setVisibility(View.GONE);
		WallPaperListFragment.markLoadReady(fragment);
	}
}
