/*
 * Measures the cache on a worker thread. It adds the lengths of plain files directly inside each
 * listed directory to WallpaperUtil's cache size, then sends message 1 with the formatted total.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.os.Message;

import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

import java.io.File;

/**
 * 统计缓存大小(与WallPaperClearTask清理的范围相同)，结果发给handler
 */
final class WallPaperRefreshTask implements Runnable {
	final WallPaperMain main;

	WallPaperRefreshTask(WallPaperMain main) {
		this.main = main;
	}

	@Override
	public void run() {
		long size = 0L;
		try {
			size = WallpaperUtil.getCacheSize(main);
			if (main.cacheDirs != null) {
				for (String dir : main.cacheDirs) {
					File[] files = dir == null ? null : new File(dir).listFiles();
					if (files == null) {
						continue;
					}
					for (File file : files) {
						if (file.isFile()) {
							size += file.length();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception a message is still sent, carrying the size summed before the failure.
		Message msg = main.handler.obtainMessage(1);
		// arg1 is 1 only for a positive total; for example, 0 bytes gives 0.
		msg.arg1 = size > 0 ? 1 : 0;
		msg.obj = WallpaperUtil.formatFileSize(size);
		main.handler.sendMessage(msg);
	}
}
