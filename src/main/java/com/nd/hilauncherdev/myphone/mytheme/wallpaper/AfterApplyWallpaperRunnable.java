/*
 * Reaches the preview activity through the ApplyWallpaperRunnable and its task to enable the apply
 * button again; skipped when the activity has no apply layout.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * 设置壁纸完成300ms后：恢复"应用"按钮，可以再次应用
 */
final class AfterApplyWallpaperRunnable implements Runnable {
	final ApplyWallpaperRunnable runnable;
	private final String imagePath;

	AfterApplyWallpaperRunnable(ApplyWallpaperRunnable runnable, String imagePath) {
		this.runnable = runnable;
		this.imagePath = imagePath;
	}

	@Override
	public void run() {
		if (runnable.task.activity.applyLayout != null) {
			runnable.task.activity.applyLayout.setEnabled(true);
		}
	}
}
