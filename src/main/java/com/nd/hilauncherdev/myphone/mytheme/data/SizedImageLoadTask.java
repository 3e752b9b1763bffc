/*
 * Loads one image off the UI thread and hands the result, which is null on any failure, to the
 * callback's deliver. The sized constructor uses AsyncImageLoader.cacheDir and loadDrawableFromUrl
 * with width and height; the unsized one uses the given dir and loadDrawableFromPath at original
 * size.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * requestDrawableWithCallback 的加载任务: 下载到缓存目录并按尺寸解码.
 * 没有尺寸时 (requestDrawableFromUrl, requestImageDrawable) 下载到给定目录, 原尺寸解码.
 */
class SizedImageLoadTask implements Runnable {
	private final Context context;
	private final String url;
	private final int width;
	private final int height;
	private final String dir;
	private final boolean sized;
	private final SizedImageCallback callback;

	SizedImageLoadTask(AsyncImageLoader loader, Context context, String url, int w, int h, String key, SizedImageCallback callback) {
		this(context, url, w, h, AsyncImageLoader.cacheDir, true, callback);
	}

	/** 原尺寸加载到dir */
	SizedImageLoadTask(String url, String dir, SizedImageCallback callback) {
		this(null, url, 0, 0, dir, false, callback);
	}

	private SizedImageLoadTask(Context context, String url, int w, int h, String dir, boolean sized, SizedImageCallback callback) {
		this.context = context;
		this.url = url;
		this.width = w;
		this.height = h;
		this.dir = dir;
		this.sized = sized;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Drawable drawable = null;
		try {
			drawable = sized ? AsyncImageLoader.loadDrawableFromUrl(context, url, width, height, dir)
					: AsyncImageLoader.loadDrawableFromPath(url, dir);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		callback.deliver(drawable);
	}
}
