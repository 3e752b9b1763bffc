/*
 * Holds the views of one theme list row: the left container, its thumbnail, the title and the
 * English title, each found once by id. The constructor leaves item null; the shown code never
 * assigns it.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperThemeItem;

/**
 * 主题列表holder
 */
final class ThemeItemHolder {
	final WallPaperListFragment owner;
	public RelativeLayout container;
	public ImageView thumbnail;
	public TextView titleView;
	public TextView englishTitleView;
	public WallpaperThemeItem item;

	public ThemeItemHolder(WallPaperListFragment fragment,
			View view) {
		this.owner = fragment;
		container = (RelativeLayout) view.findViewById(R.id.rl_left);
		thumbnail = (ImageView) view.findViewById(R.id.img_left);
		titleView = (TextView) view.findViewById(R.id.title_left);
		englishTitleView = (TextView) view.findViewById(R.id.title_left_en);
	}
}
