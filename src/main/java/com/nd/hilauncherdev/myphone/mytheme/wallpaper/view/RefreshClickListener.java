package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;

/**
 * The retry button: loads the local wallpapers again while no load has finished yet.
 */
final class RefreshClickListener implements View.OnClickListener {
	final WallpaperLocalFragment fragment;

	RefreshClickListener(WallpaperLocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.refreshable)
			fragment.startLoading();
	}
}
