/*
 * Shows related wallpapers as images from a list of WallpaperItem objects. getView inflates each
 * item view once and keeps a GuessLikeHolder in its tag, so a recycled view skips the findViewById
 * lookup. Each bind asks the related view's image loader for the item's imageUrl. A
 * GuessLikeImageCallback that holds this adapter and the holder receives the result.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢选项
 */
public final class GuessLikeAdapter extends BaseAdapter {
	final ThemeShopV6DetailRelatedView relatedView;

	private List items = new ArrayList();

	public GuessLikeAdapter(ThemeShopV6DetailRelatedView relatedView) {
		this.relatedView = relatedView;
	}

	/**
	 * Replaces the contents of the list in place and does not call notifyDataSetChanged, so the
	 * view only redraws once the caller notifies it.
	 */
	public final void setItems(List newItems) {
		if (this.items != null) {
			if (this.items.size() > 0)
				this.items.clear();
		}
		this.items.addAll(newItems);
	}

	public final int getCount() {
		int count = 0;
		if ((this.items != null) && (this.items.size() > 0))
			count = this.items.size();

		return count;
	}

	public final Object getItem(int position) {
		// Returns null for every position; getView reads items directly, so callers must not rely
		// on getItem.
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		GuessLikeHolder guessLikeHolder;
		if (convertView == null) {
			convertView = relatedView.inflater.inflate(
					R.layout.theme_shop_v6_guess_like_item, null);
			guessLikeHolder = new GuessLikeHolder(relatedView);
			guessLikeHolder.imageView = ((ImageView) convertView
					.findViewById(R.id.wallpaper_guesslike_item));
			convertView.setTag(guessLikeHolder);
		} else {
			guessLikeHolder = (GuessLikeHolder) convertView.getTag();
		}
		WallpaperItem wallpaperItem = (WallpaperItem) this.items
				.get(position);

		// A fresh request is made on every bind, recycled views included, and the callback
		// receives the holder so the result lands on the view now showing this position.
		relatedView.imageLoader.requestDrawableFromUrl(wallpaperItem.imageUrl,
				new GuessLikeImageCallback(this, guessLikeHolder));

		return convertView;
	}
}
