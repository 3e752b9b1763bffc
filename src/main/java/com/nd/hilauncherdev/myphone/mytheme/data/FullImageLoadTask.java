package com.nd.hilauncherdev.myphone.mytheme.data;

import android.graphics.drawable.Drawable;

/**
 * requestImageDrawable 的加载任务: 下载到图片目录, 原尺寸解码
 */
final class FullImageLoadTask implements Runnable {
	private final AsyncImageLoader loader;
	private final String url;
	private final String key;
	private final FullImageCallback callback;

	FullImageLoadTask(AsyncImageLoader loader, String url, String key, FullImageCallback callback) {
		this.loader = loader;
		this.url = url;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Drawable drawable = null;
		try {
			drawable = AsyncImageLoader.loadDrawableFromPath(url, AsyncImageLoader.imageDir);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		callback.deliver(drawable);
	}
}
