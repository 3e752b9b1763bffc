package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.graphics.drawable.Drawable;

/**
 * A "guess you like" image arrived: it goes to the row it was requested for.
 */
final class GuessLikeImageCallback implements com.nd.hilauncherdev.myphone.mytheme.data.ImageCallback {
	final GuessLikeAdapter adapter;
	private final GuessLikeHolder holder;

	GuessLikeImageCallback(GuessLikeAdapter adapter, GuessLikeHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String key) {
		if (drawable != null && holder.imageView != null)
			holder.imageView.setImageDrawable(drawable);
	}
}
