/*
 * Retry button of the one-key list: it calls startLoading with the view's stored parameters and
 * does not check isReady first.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * 重试按钮：重新加载一键壁纸
 */
final class OneKeyRefreshClickListener implements View.OnClickListener {
	final WallPaperOneKeyListView view;

	OneKeyRefreshClickListener(WallPaperOneKeyListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startLoading(view.loadParams);
	}
}
