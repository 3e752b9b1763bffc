package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;

/**
 * The edit bar's cancel button: leaves edit mode.
 */
final class CancelClickListener implements View.OnClickListener {
	final WallpaperLocalFragment fragment;

	CancelClickListener(WallpaperLocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.exitEditMode();
	}
}
