/*
 * Holds one row's icon and label views, which are set after construction.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 应用列表行的视图
 */
final class AppViewHolder {
	final WallPaperAppAdapter adapter;

	ImageView icon;
	TextView label;

	AppViewHolder(WallPaperAppAdapter adapter) {
		this.adapter = adapter;
	}
}
