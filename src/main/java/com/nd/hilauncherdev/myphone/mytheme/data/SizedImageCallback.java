/*
 * Carries a loaded drawable from a loader thread to the main thread. deliver posts it as a
 * message; handleMessage stores a non-null drawable as a weak reference in loader.drawableCache
 * under cacheKey(), then calls notify. Subclasses override cacheKey or notify.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * requestDrawableWithCallback 的结果: 在UI线程缓存并回调.
 * 其余请求的结果类只换缓存key或回调方式.
 */
class SizedImageCallback extends Handler {
	final AsyncImageLoader loader;
	private final ImageCallback callback;
	final String key;

	SizedImageCallback(AsyncImageLoader loader, ImageCallback callback, String key) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread built
		// the object.
		super(Looper.getMainLooper());
		this.loader = loader;
		this.callback = callback;
		this.key = key;
	}

	/** 后台线程调用: 把结果交给UI线程 */
	final void deliver(Drawable drawable) {
		sendMessage(obtainMessage(0, drawable));
	}

	/** 图片在drawableCache中的key */
	String cacheKey() {
		return key;
	}

	/** UI线程: 通知回调 */
	void notify(Drawable drawable) {
		if (callback != null) {
			callback.imageLoaded(drawable, key);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		Drawable drawable = (Drawable) msg.obj;
		if (drawable != null) {
			loader.drawableCache.put(cacheKey(), new WeakReference(drawable));
		}
		notify(drawable);
	}
}
