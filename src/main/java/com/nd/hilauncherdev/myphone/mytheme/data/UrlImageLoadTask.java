package com.nd.hilauncherdev.myphone.mytheme.data;

import android.graphics.drawable.Drawable;

/**
 * requestDrawableFromUrl 的加载任务: 下载到缓存目录, 原尺寸解码
 */
final class UrlImageLoadTask implements Runnable {
	private final AsyncImageLoader loader;
	private final String url;
	private final String key;
	private final UrlImageCallback callback;

	UrlImageLoadTask(AsyncImageLoader loader, String url, String key, UrlImageCallback callback) {
		this.loader = loader;
		this.url = url;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Drawable drawable = null;
		try {
			drawable = AsyncImageLoader.loadDrawableFromPath(url, AsyncImageLoader.cacheDir);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		callback.deliver(drawable);
	}
}
