/*
 * Adds nothing to SizedImageCallback: it caches under the given key and calls the ImageCallback.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

/**
 * requestImageDrawable 的结果: 在UI线程缓存并回调
 */
final class FullImageCallback extends SizedImageCallback {

	FullImageCallback(AsyncImageLoader loader, ImageCallback callback, String key) {
		super(loader, callback, key);
	}
}
