/*
 * Finishes deleting a wallpaper: it closes the progress dialog, shows a success toast, refreshes
 * the adapter if there is one, and broadcasts the deleted path under the extra "image_path".
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.ToastUtil;

final class DeleteWallpaperRunnable implements Runnable {
	final DeleteWallpaperTask task;
	private final String imagePath;

	DeleteWallpaperRunnable(DeleteWallpaperTask task, String imagePath) {
		this.task = task;
		this.imagePath = imagePath;
	}

	@Override
	public final void run() {
		this.task.activity.dismissProgress();
		ToastUtil.showToast(task.activity.context, R.string.myphone_delete_success);
		if (this.task.activity.adapter != null)
			this.task.activity.adapter.notifyDataSetChanged();
		Intent intent = new Intent(
				"com.baidu91.android.wallpaper.delete_paper");
		intent.putExtra("image_path", this.imagePath);
		this.task.activity.sendBroadcast(intent);
		// This check comes after the broadcast, so the notice is still sent when the last image
		// was removed and the activity then closes.
		if (this.task.activity.imageList.size() == 0)
			this.task.activity.finish();
	}
}
