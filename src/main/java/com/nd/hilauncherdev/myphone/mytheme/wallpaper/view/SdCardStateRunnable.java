package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;

/**
 * Shows the "no SD card" view when the wallpaper folder is missing, and hides it otherwise.
 */
final class SdCardStateRunnable implements Runnable {
	final WallpaperLocalFragment fragment;
	private final boolean sdMissing;

	SdCardStateRunnable(WallpaperLocalFragment fragment, boolean sdMissing) {
		this.fragment = fragment;
		this.sdMissing = sdMissing;
	}

	@Override
	public final void run() {
		if (fragment.layoutSdLose == null)
			return;
		if (sdMissing) {
			fragment.layoutSdLose.setVisibility(View.VISIBLE);
			fragment.waitLayout.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.GONE);
			fragment.noDataLayout.setVisibility(View.GONE);
		} else {
			fragment.layoutSdLose.setVisibility(View.GONE);
		}
	}
}
