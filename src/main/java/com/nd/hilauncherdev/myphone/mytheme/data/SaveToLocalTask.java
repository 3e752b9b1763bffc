/*
 * Copies an online image to path on a background thread. It reuses the file at
 * AsyncImageLoader.getImageFilePath(url) when that file exists and is not empty, otherwise
 * downloads it there first, then copies it and reports to handler.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.myphone.mytheme.util.ResourceFiles;

import java.io.File;

/**
 * 把在线图片保存到指定路径: 先下载到图片目录, 再复制过去
 */
final class SaveToLocalTask implements Runnable {
	private final String url;
	private final String path;
	private final Handler handler;

	SaveToLocalTask(String url, String path, Handler handler) {
		this.url = url;
		this.path = path;
		this.handler = handler;
	}

	@Override
	public final void run() {
		boolean ok = false;
		try {
			String imagePath = AsyncImageLoader.getImageFilePath(url);
			File imageFile = new File(imagePath);
			if (!imageFile.exists() || imageFile.length() == 0) {
				ResourceFiles.download(url, imagePath);
			}
			ok = ResourceFiles.copy(imagePath, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (handler != null) {
			// what is 1; arg1 is 1 when the copy succeeded and 0 otherwise, also after any
			// exception; obj is the target path.
			Message msg = handler.obtainMessage(1, ok ? 1 : 0, 0, path);
			handler.sendMessage(msg);
		}
	}
}
