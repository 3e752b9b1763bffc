/*
 * Copies the select-all box's state onto every local wallpaper row through the adapter, then
 * redraws the list.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;

/**
 * The select-all box: checks or unchecks every local wallpaper.
 */
final class AllCheckClickListener implements View.OnClickListener {
	final WallpaperLocalFragment fragment;

	AllCheckClickListener(WallpaperLocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.adapter == null)
			return;
		// A CheckBox toggles itself before calling its click listener, so isChecked already holds
		// the new state.
		fragment.adapter.setAllChecked(fragment.allCheck.isChecked());
		fragment.adapter.notifyDataSetChanged();
	}
}
