/*
 * Takes full-size local images as they finish loading and puts each one onto the gallery page
 * whose tag equals the image key.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.myphone.mytheme.data.ImageCallback;
import com.nd.hilauncherdev.myphone.mytheme.view.PreviewView;

/**
 * 本地大图加载完成：按标签找到对应的PreviewView并显示
 */
final class LocalImageLoadCallback implements ImageCallback {
	final LocalImageGalleryAdapter adapter;

	LocalImageLoadCallback(LocalImageGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void imageLoaded(Drawable drawable, String key) {
		// clear()之后gallery为null
		if (adapter.gallery == null || drawable == null) {
			return;
		}
		PreviewView view = (PreviewView) adapter.gallery.findViewWithTag(key);
		if (view != null) {
			// Replacing the tag means a later lookup by this key no longer reaches this page.
			view.setTag("");
			view.setDrawable(drawable);
		}
	}
}
