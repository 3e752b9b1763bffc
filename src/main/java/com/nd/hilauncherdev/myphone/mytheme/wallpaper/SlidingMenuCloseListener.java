package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.WallpaperTabPage;

/**
 * 菜单关闭时恢复当前tab，菜单里做的改动(如从图库保存的图片)在当前页面刷新
 */
final class SlidingMenuCloseListener implements SlidingMenu.OnCloseListener {
	final WallPaperMain main;

	SlidingMenuCloseListener(WallPaperMain main) {
		this.main = main;
	}

	@Override
	public void onClose() {
		if (main.pagerAdapter != null && main.pagerAdapter.getItem(main.currentTab).getView() != null) {
			((WallpaperTabPage) main.pagerAdapter.getItem(main.currentTab)).onTabResume(main.params);
		}
	}
}
