/*
 * Hands every argument to the sized SizedImageLoadTask constructor, so the image loads into
 * AsyncImageLoader.cacheDir and is decoded at w by h.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import android.content.Context;

/**
 * requestSizedDrawable 的加载任务: 下载到缓存目录并按尺寸解码
 */
final class ResizeImageLoadTask extends SizedImageLoadTask {

	ResizeImageLoadTask(AsyncImageLoader loader, Context context, String url, int w, int h, String key, ResizeImageCallback callback) {
		super(loader, context, url, w, h, key, callback);
	}
}
