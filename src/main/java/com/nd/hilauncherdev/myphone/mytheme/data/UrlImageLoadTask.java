/*
 * Unsized load of url at original size into AsyncImageLoader.cacheDir, delivered to the given
 * callback.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

/**
 * requestDrawableFromUrl 的加载任务: 下载到缓存目录, 原尺寸解码
 */
final class UrlImageLoadTask extends SizedImageLoadTask {

	UrlImageLoadTask(AsyncImageLoader loader, String url, String key, UrlImageCallback callback) {
		super(url, AsyncImageLoader.cacheDir, callback);
	}
}
