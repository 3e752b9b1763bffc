package com.nd.hilauncherdev.myphone.mytheme.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * requestDrawableWithCallback 的加载任务: 下载到缓存目录并按尺寸解码 (requestSizedDrawable 同样)
 */
class SizedImageLoadTask implements Runnable {
	private final AsyncImageLoader loader;
	private final Context context;
	private final String url;
	private final int width;
	private final int height;
	private final String key;
	private final SizedImageCallback callback;

	SizedImageLoadTask(AsyncImageLoader loader, Context context, String url, int w, int h, String key, SizedImageCallback callback) {
		this.loader = loader;
		this.context = context;
		this.url = url;
		this.width = w;
		this.height = h;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Drawable drawable = null;
		try {
			drawable = AsyncImageLoader.loadDrawableFromUrl(context, url, width, height, AsyncImageLoader.cacheDir);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		callback.deliver(drawable);
	}
}
