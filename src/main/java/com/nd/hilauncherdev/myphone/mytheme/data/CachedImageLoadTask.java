/*
 * Task for requestDrawable: hands every argument to the sized SizedImageLoadTask constructor, so
 * it loads into AsyncImageLoader.cacheDir decoded at w by h.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import android.content.Context;

/**
 * requestDrawable 的加载任务: 下载到缓存目录并按尺寸解码
 */
final class CachedImageLoadTask extends SizedImageLoadTask {

	CachedImageLoadTask(AsyncImageLoader loader, Context context, String url, int w, int h, String key, PendingCallbackNotifier callback) {
		super(loader, context, url, w, h, key, callback);
	}
}
