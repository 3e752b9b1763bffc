/*
 * Calls main.refresh on every opening of the sliding menu, so the shown value is recomputed each
 * time.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 菜单打开时刷新菜单里显示的缓存大小
 */
final class SlidingMenuOpenListener implements SlidingMenu.OnOpenListener {
	final WallPaperMain main;

	SlidingMenuOpenListener(WallPaperMain main) {
		this.main = main;
	}

	@Override
	public void onOpen() {
		main.refresh();
	}
}
