package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Intent;

import java.util.List;

/**
 * After a batch delete: drops the deleted paths, leaves edit mode, updates the empty view, closes
 * the progress dialog and tells other screens which files are gone.
 */
final class DeleteFinishedRunnable implements Runnable {
	final LocalListAdapter adapter;
	private final List deleted;

	DeleteFinishedRunnable(LocalListAdapter adapter, List deleted) {
		this.adapter = adapter;
		this.deleted = deleted;
	}

	@Override
	public final void run() {
		WallpaperLocalFragment owner = adapter.owner;
		adapter.removePaths(deleted);
		adapter.setEditMode(false);
		adapter.notifyDataSetChanged();
		owner.updateEmptyView();
		owner.dismissProgressDialog();
		if (owner.activity != null) {
			for (int i = 0; i < deleted.size(); i++) {
				Intent intent = new Intent("com.baidu91.android.wallpaper.delete_paper");
				intent.putExtra("image_path", (String) deleted.get(i));
				owner.activity.sendBroadcast(intent);
			}
		}
	}
}
