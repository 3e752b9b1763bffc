/*
 * Menu entry that shares the current wallpaper. It opens the share panel anchored on the tapped
 * view, with the app name and the download address as text.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

/**
 * 菜单"分享"：在当前壁纸上打开分享面板，文字带本应用的apk地址（WallPaperMain.shareApkUrl）
 */
final class ShareMenuClickListener implements View.OnClickListener {
	final MenuLeftFragment fragment;

	ShareMenuClickListener(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String text = fragment.ctx.getString(R.string.app_name) + " " + WallPaperMain.shareApkUrl;
		// The tapped view is passed so the panel can be placed relative to it.
		WallpaperUtil.shareCurrentWallpaper(fragment.ctx, v, text.trim());
	}
}
