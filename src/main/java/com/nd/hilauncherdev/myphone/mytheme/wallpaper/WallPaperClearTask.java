/*
 * Clears the cache on a worker thread. WallpaperUtil clears its cache first, then the plain files
 * in each listed directory are deleted. Success sends 2 to the handler and an exception sends 4.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

import java.io.File;

/**
 * 清理缓存：删除图片缓存(已保存的壁纸除外)和cacheDirs目录下的文件，结果发给handler
 */
final class WallPaperClearTask implements Runnable {
	final WallPaperMain main;

	WallPaperClearTask(WallPaperMain main) {
		this.main = main;
	}

	@Override
	public void run() {
		try {
			WallpaperUtil.clearCache(main);
			if (main.cacheDirs != null) {
				for (String dir : main.cacheDirs) {
					// An interrupt returns between directories without sending any message.
					if (Thread.currentThread().isInterrupted()) {
						return;
					}
					// Null entries and missing or unreadable directories are skipped.
					File[] files = dir == null ? null : new File(dir).listFiles();
					if (files == null) {
						continue;
					}
					for (File file : files) {
						if (file.isFile()) {
							// Subdirectories are left alone, and a failed delete is ignored.
							file.delete();
						}
					}
				}
			}
			main.handler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			main.handler.sendEmptyMessage(4);
		}
	}
}
