/*
 * Plain holder whose three fields start null and are filled in one by one after construction.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;

/**
 * 能设置壁纸的应用：名称、包名、图标
 */
final class AppInfo {
	final WallPaperOhterActivity activity;

	String packageName;
	String appName;
	Drawable icon;

	AppInfo(WallPaperOhterActivity activity) {
		this.activity = activity;
	}
}
