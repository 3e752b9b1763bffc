/*
 * Caches under the cache file path derived from the url, while notify still reports the plain url
 * as the key.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

/**
 * requestDrawableFromUrl 的结果: 在UI线程按缓存路径缓存, 回调时给出url
 */
final class UrlImageCallback extends SizedImageCallback {

	UrlImageCallback(AsyncImageLoader loader, ImageCallback callback, String url) {
		super(loader, callback, url);
	}

	@Override
	String cacheKey() {
		return AsyncImageLoader.getCacheFilePath(key);
	}
}
