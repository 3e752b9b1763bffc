/*
 * After the drawable is cached under key, takes the ImageLoadCallback stored in
 * loader.pendingCallbacks for key, removes it, and calls it with tag and mode. When no callback is
 * stored, nothing is notified.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import android.graphics.drawable.Drawable;

/**
 * requestDrawable 的结果通知: 在UI线程缓存图片, 取出该key最后登记的回调并通知它
 */
final class PendingCallbackNotifier extends SizedImageCallback {
	private final String tag;
	private final int mode;

	PendingCallbackNotifier(AsyncImageLoader loader, String key, String tag, int mode) {
		super(loader, null, key);
		this.tag = tag;
		this.mode = mode;
	}

	@Override
	void notify(Drawable drawable) {
		ImageLoadCallback callback = (ImageLoadCallback) loader.pendingCallbacks.get(key);
		loader.pendingCallbacks.remove(key);
		if (callback != null) {
			callback.imageLoaded(drawable, tag, mode);
		}
	}
}
