/*
 * Menu button in the title bar: opens or closes the sliding menu by calling toggle on the main
 * activity.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * 标题栏菜单按钮：打开/关闭左侧滑动菜单
 */
final class HeaderMenuClickListener implements View.OnClickListener {
	final WallPaperMain main;

	HeaderMenuClickListener(WallPaperMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		main.toggle();
	}
}
