package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Switches the detail tab view to the page given in what (0 detail, 1 related, 2 comment).
 */
final class TabHandler extends Handler {
	final WallpaperDetailTabView tabView;

	TabHandler(WallpaperDetailTabView tabView) {
		super(Looper.getMainLooper());
		this.tabView = tabView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (tabView.pager != null && msg.what >= 0 && msg.what < tabView.pages.size())
			tabView.pager.setCurrentItem(msg.what);
	}
}
