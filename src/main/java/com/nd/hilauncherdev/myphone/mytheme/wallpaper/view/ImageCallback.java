package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.graphics.drawable.Drawable;

/**
 * An online list image arrived: the cell still showing its placeholder carries the sized cache
 * path (the key) as tag. SizedImageCallback does the same for the saved local copy.
 */
class ImageCallback implements com.nd.hilauncherdev.myphone.mytheme.data.ImageCallback {
	final WallpaperListAdapter adapter;

	ImageCallback(WallpaperListAdapter adapter) {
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
