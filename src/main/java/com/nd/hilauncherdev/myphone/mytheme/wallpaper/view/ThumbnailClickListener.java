/*
 * Handles a tap on one local thumbnail cell: in the adapter's edit mode it flips the check of that
 * index, otherwise it starts the local preview with all of the adapter's paths, opened at this
 * index.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.MyPhoneLocalImagePreviewActivity;

/**
 * A tap on a local thumbnail: toggles its check in edit mode, otherwise opens the local preview.
 */
final class ThumbnailClickListener implements View.OnClickListener {
	final LocalListAdapter adapter;
	private final int index;

	ThumbnailClickListener(LocalListAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.isEditMode()) {
			adapter.setItemChecked(index, !adapter.isItemChecked(index));
			// Returning here keeps a tap in edit mode from also opening the preview.
			return;
		}
		Intent intent = new Intent(adapter.owner.activity, MyPhoneLocalImagePreviewActivity.class);
		intent.putStringArrayListExtra("list", adapter.getPaths());
		intent.putExtra("currentImageIndex", index);
		adapter.owner.activity.startActivity(intent);
	}
}
