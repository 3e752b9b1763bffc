/*
 * Search button in the title bar: starts OnlineSearchWallPaperActivity from the main activity.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏搜索按钮：打开在线搜索
 */
final class HeaderSearchClickListener implements View.OnClickListener {
	final WallPaperMain main;

	HeaderSearchClickListener(WallPaperMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		main.startActivity(new Intent(main, OnlineSearchWallPaperActivity.class));
	}
}
