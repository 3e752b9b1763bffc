/*
 * Title-bar settings button of the one-key list activity: it opens SwapWallpaperSettingActivity
 * from that activity, which is not finished.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏设置：打开换壁纸设置
 */
final class OneKeySettingClickListener implements View.OnClickListener {
	final WallPaperOneKeyListActivity activity;

	OneKeySettingClickListener(WallPaperOneKeyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SwapWallpaperSettingActivity.class));
	}
}
