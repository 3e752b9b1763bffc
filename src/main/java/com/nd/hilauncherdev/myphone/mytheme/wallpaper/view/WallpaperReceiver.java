/*
 * Keeps the local list in step with save and delete broadcasts that carry an image_path extra.
 * Once the fragment's data is ready, the path is added to or removed from the adapter and the list
 * redraws. Before that, the path is queued in pendingSaved or pendingDeleted. An empty path
 * returns before anything changes.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class WallpaperReceiver extends BroadcastReceiver {
	final WallpaperLocalFragment fragment;

	WallpaperReceiver(WallpaperLocalFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if ("com.baidu91.android.wallpaper.save_paper".equals(intent
					.getAction())) {
				String path = intent.getStringExtra("image_path");
				if (TextUtils.isEmpty(path))
					return;

				if (fragment.dataReady) {
					fragment.adapter.addPath(path);
					fragment.adapter.notifyDataSetChanged();
				} else
					fragment.pendingSaved.add(path);
			} else if ("com.baidu91.android.wallpaper.delete_paper"
					.equals(intent.getAction())) {
				String path = intent.getStringExtra("image_path");
				if (TextUtils.isEmpty(path))
					return;

				if (fragment.dataReady) {
					fragment.adapter.removePath(path);
					fragment.adapter.notifyDataSetChanged();
				} else
					fragment.pendingDeleted.add(path);
			}

			// Runs for any non-null intent with a usable path, and also for other actions, so the
			// empty view always matches the adapter's row count.
			fragment.updateEmptyView();
		}
	}
}
