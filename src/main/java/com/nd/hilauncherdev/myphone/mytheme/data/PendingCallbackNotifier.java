package com.nd.hilauncherdev.myphone.mytheme.data;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * requestDrawable 的结果通知: 在UI线程缓存图片, 取出该key最后登记的回调并通知它
 */
final class PendingCallbackNotifier extends Handler {
	private final AsyncImageLoader loader;
	private final String key;
	private final String tag;
	private final int mode;

	PendingCallbackNotifier(AsyncImageLoader loader, String key, String tag, int mode) {
		super(Looper.getMainLooper());
		this.loader = loader;
		this.key = key;
		this.tag = tag;
		this.mode = mode;
	}

	/** 后台线程调用: 把结果交给UI线程 */
	final void deliver(Drawable drawable) {
		sendMessage(obtainMessage(0, drawable));
	}

	@Override
	public final void handleMessage(Message msg) {
		Drawable drawable = (Drawable) msg.obj;
		if (drawable != null) {
			loader.drawableCache.put(key, new WeakReference(drawable));
		}
		ImageLoadCallback callback = (ImageLoadCallback) loader.pendingCallbacks.get(key);
		loader.pendingCallbacks.remove(key);
		if (callback != null) {
			callback.imageLoaded(drawable, tag, mode);
		}
	}
}
