package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nd.hilauncherdev.myphone.mytheme.data.ImageCallback;

/**
 * Sets a loaded category thumbnail on the row's ImageView, found by the cache-path tag that
 * bindItem gave it. The tag then becomes "", which marks a view whose image is set.
 */
final class ListImageLoadCallback implements ImageCallback {
	final WallPaperListFragment fragment;

	final String tag;

	ListImageLoadCallback(WallPaperListFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String key) {
		if (drawable == null || !fragment.isAttached || fragment.listView == null) {
			return;
		}
		ImageView imageView = (ImageView) fragment.listView.findViewWithTag(tag);
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
			imageView.setTag("");
		}
	}
}
