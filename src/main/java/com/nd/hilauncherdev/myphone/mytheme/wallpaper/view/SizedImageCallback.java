package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.graphics.drawable.Drawable;

/**
 * A saved local copy of an online list image arrived: the cell still showing its placeholder
 * carries the sized key of the local path as tag.
 */
final class SizedImageCallback implements com.nd.hilauncherdev.myphone.mytheme.data.ImageCallback {
	final WallpaperListAdapter adapter;

	SizedImageCallback(WallpaperListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String key) {
		if (drawable == null || adapter.listView == null)
			return;
		MyImageView view = (MyImageView) adapter.listView.findViewWithTag(key);
		if (view != null)
			view.setImage(drawable);
	}
}
