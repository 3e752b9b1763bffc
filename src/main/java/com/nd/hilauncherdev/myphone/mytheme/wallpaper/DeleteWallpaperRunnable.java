package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.ToastUtil;

/**
 * Runs after an image is deleted. It hides progress, refreshes the list, broadcasts the deleted
 * path, and closes the activity once no images remain.
 */
final class DeleteWallpaperRunnable implements Runnable {
	final DeleteWallpaperTask holder;
	private final String imagePath;

	DeleteWallpaperRunnable(DeleteWallpaperTask task, String imagePath) {
		this.holder = task;
		this.imagePath = imagePath;
	}

	@Override
	public final void run() {
		this.holder.activity.dismissProgress();
		ToastUtil.showToast(holder.activity.context, R.string.myphone_delete_success);
		if (this.holder.activity.adapter != null)
			this.holder.activity.adapter.notifyDataSetChanged();
		Intent intent = new Intent(
				"com.baidu91.android.wallpaper.delete_paper");
		intent.putExtra("image_path", this.imagePath);
		this.holder.activity.sendBroadcast(intent);
		if (this.holder.activity.imageList.size() == 0)
			this.holder.activity.finish();
	}
}
