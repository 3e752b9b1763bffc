/*
 * The wallpaper is set first, and the handler post happens only after that call returns, so the
 * follow-up on the UI thread runs after the wallpaper call.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

/**
 * 后台把本地图片设为壁纸，完成后在UI线程执行ApplyWallpaperRunnable
 */
final class ApplyWallpaperTask implements Runnable {
	final MyPhoneLocalImagePreviewActivity activity;
	private final String path;

	ApplyWallpaperTask(MyPhoneLocalImagePreviewActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		WallpaperUtil.setWallpaperFromFile(activity.context, path);
		// The path goes on to the follow-up runnable along with this task.
		activity.handler.post(new ApplyWallpaperRunnable(this, path));
	}
}
