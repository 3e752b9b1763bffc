package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.graphics.drawable.Drawable;

/**
 * A local thumbnail arrived: the cell still showing its placeholder carries the sized key as tag.
 */
final class ThumbnailLoadCallback implements com.nd.hilauncherdev.myphone.mytheme.data.ImageCallback {
	final LocalListAdapter adapter;

	ThumbnailLoadCallback(LocalListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String key) {
		if (drawable == null || adapter.owner.listView == null)
			return;
		MyImageView view = (MyImageView) adapter.owner.listView.findViewWithTag(key);
		if (view != null)
			view.setImage(drawable);
	}
}
