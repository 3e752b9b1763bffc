package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;

/**
 * Consumes taps on the edit bar's background so they do not reach the list below it.
 */
final class EditLayoutClickListener implements View.OnClickListener {
	final WallpaperLocalFragment fragment;

	EditLayoutClickListener(WallpaperLocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
	}
}
