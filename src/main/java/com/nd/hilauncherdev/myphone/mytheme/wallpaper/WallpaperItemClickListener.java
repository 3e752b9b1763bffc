/*
 * Opens the wallpapers of one category: a tap starts WallPaperClassifyActivity from the fragment's
 * activity, passing the row's title, id and url as the extras catename, cateid and url.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperThemeItem;

/**
 * A tap on a category row opens that category's wallpapers.
 */
final class WallpaperItemClickListener implements View.OnClickListener {
	final WallPaperListFragment fragment;

	final WallpaperThemeItem item;

	final int position;

	WallpaperItemClickListener(WallPaperListFragment fragment, WallpaperThemeItem item,
			int position) {
		this.fragment = fragment;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// With no activity there is no context to start from, and with no item there is nothing to
		// pass, so the tap is ignored.
		if (fragment.activity == null || item == null) {
			return;
		}
		Intent intent = new Intent(fragment.activity, WallPaperClassifyActivity.class);
		intent.putExtra("catename", item.title);
		intent.putExtra("cateid", item.id);
		intent.putExtra("url", item.url);
		fragment.activity.startActivity(intent);
	}
}
