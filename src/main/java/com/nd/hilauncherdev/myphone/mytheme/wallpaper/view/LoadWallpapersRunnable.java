package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * Reads the local wallpapers on the load thread; an interrupt (fragment destroyed) just ends it.
 */
final class LoadWallpapersRunnable implements Runnable {
	final WallpaperLocalFragment fragment;

	LoadWallpapersRunnable(WallpaperLocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			if (!Thread.currentThread().isInterrupted())
				fragment.loadLocalWallpapers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
