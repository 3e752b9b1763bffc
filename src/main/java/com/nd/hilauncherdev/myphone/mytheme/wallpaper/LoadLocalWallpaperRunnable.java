/*
 * Worker-thread entry point that calls the list view's static loadLocalWallpapers for the view it
 * was given.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * 工作线程：读取本地一键壁纸
 */
final class LoadLocalWallpaperRunnable implements Runnable {
	final WallPaperOneKeyListView view;

	LoadLocalWallpaperRunnable(WallPaperOneKeyListView view) {
		this.view = view;
	}

	@Override
	public void run() {
		WallPaperOneKeyListView.loadLocalWallpapers(view);
	}
}
