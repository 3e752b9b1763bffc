package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;

/**
 * A long press on a local thumbnail starts edit mode.
 */
final class ThumbnailLongClickListener implements View.OnLongClickListener {
	final LocalListAdapter adapter;

	ThumbnailLongClickListener(LocalListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		adapter.setEditMode(true);
		return true;
	}
}
