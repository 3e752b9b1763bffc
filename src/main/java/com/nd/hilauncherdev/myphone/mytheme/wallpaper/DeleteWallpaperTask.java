/*
 * Deletes the image shown in the preview in two steps: the path is fixed on the UI thread when the
 * task is built, and run does the file work on another thread.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;

import com.nd.hilauncherdev.kit.util.BrokenFileCleaner;

/**
 * 后台删除预览中当前选中的图片，从列表中移除后在UI线程执行DeleteWallpaperRunnable
 */
final class DeleteWallpaperTask implements Runnable {
	final MyPhoneLocalImagePreviewActivity activity;
	private final String path;

	/** 在UI线程创建，此时记下当前选中的图片路径 */
	DeleteWallpaperTask(MyPhoneLocalImagePreviewActivity activity) {
		this.activity = activity;
		int position = activity.gallery.getSelectedItemPosition();
		// With an empty list or no selection the position is -1 or out of range; path is then null
		// and run deletes nothing.
		if (position >= 0 && position < activity.imageList.size()) {
			path = (String) activity.imageList.get(position);
		} else {
			path = null;
		}
	}

	@Override
	public void run() {
		if (path != null) {
			BrokenFileCleaner.deleteFile(path);
			// path is a String, so this is remove(Object), which drops the first entry equal to
			// it.
			activity.imageList.remove(path);
			// 通知一键壁纸列表重新加载
			activity.sendBroadcast(new Intent("com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify"));
		}
		// Posted even when path is null, so the UI step always runs.
		activity.handler.post(new DeleteWallpaperRunnable(this, path));
	}
}
