package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A banner image arrived: the banner screen is tagged with its image URL (the key).
 */
final class BannerImageCallback implements com.nd.hilauncherdev.myphone.mytheme.data.ImageCallback {
	final BannerSlidingView slidingView;

	BannerImageCallback(BannerSlidingView slidingView) {
		this.slidingView = slidingView;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String key) {
		if (drawable == null || key == null)
			return;
		ImageView view = (ImageView) slidingView.findViewWithTag(key);
		if (view != null)
			view.setImageDrawable(drawable);
	}
}
