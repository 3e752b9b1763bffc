/*
 * Receives the broadcast sent when one-key wallpapers change and reloads the list with the view's
 * stored load parameters, but only when isReady allows it.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本地一键壁纸变化的广播：重新加载列表（正在加载时忽略）
 */
final class LocalWallpaperReceiver extends BroadcastReceiver {
	final WallPaperOneKeyListView view;

	LocalWallpaperReceiver(WallPaperOneKeyListView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (view.isReady()) {
			view.startLoading(view.loadParams);
		}
	}
}
