/*
 * Does nothing when the sliding menu closes. The main field is stored but never read in this
 * class.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 菜单关闭: 无需处理 (打开菜单时当前tab并未暂停; 从图库选图返回时由WallPaperMain.onResume恢复当前tab)
 */
final class SlidingMenuCloseListener implements SlidingMenu.OnCloseListener {
	final WallPaperMain main;

	SlidingMenuCloseListener(WallPaperMain main) {
		this.main = main;
	}

	@Override
	public void onClose() {
	}
}
