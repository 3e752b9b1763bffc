package com.nd.hilauncherdev.myphone.mytheme.data;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.hilauncherdev.myphone.mytheme.util.ResourceFiles;

import java.lang.ref.WeakReference;

/**
 * requestDrawableFromUrl 的结果: 在UI线程按缓存路径缓存, 回调时给出url
 */
final class UrlImageCallback extends Handler {
	private final AsyncImageLoader loader;
	private final ImageCallback callback;
	private final String url;

	UrlImageCallback(AsyncImageLoader loader, ImageCallback callback, String url) {
		super(Looper.getMainLooper());
		this.loader = loader;
		this.callback = callback;
		this.url = url;
	}

	/** 后台线程调用: 把结果交给UI线程 */
	final void deliver(Drawable drawable) {
		sendMessage(obtainMessage(0, drawable));
	}

	@Override
	public final void handleMessage(Message msg) {
		Drawable drawable = (Drawable) msg.obj;
		if (drawable != null) {
			loader.drawableCache.put(ResourceFiles.getLocalPath(url, AsyncImageLoader.cacheDir), new WeakReference(drawable));
		}
		if (callback != null) {
			callback.imageLoaded(drawable, url);
		}
	}
}
