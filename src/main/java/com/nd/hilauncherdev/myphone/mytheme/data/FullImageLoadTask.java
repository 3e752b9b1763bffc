/*
 * Uses the unsized SizedImageLoadTask path: loads url at original size into
 * AsyncImageLoader.imageDir and delivers to callback.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

/**
 * requestImageDrawable 的加载任务: 下载到图片目录, 原尺寸解码
 */
final class FullImageLoadTask extends SizedImageLoadTask {

	FullImageLoadTask(AsyncImageLoader loader, String url, String key, FullImageCallback callback) {
		super(url, AsyncImageLoader.imageDir, callback);
	}
}
