/*
 * When the pager settles on a tab, it moves the tab strip and records the previous and current tab
 * on main. It then pauses the old page and resumes the new one with main.params.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.WallpaperTabPage;

/**
 * 切换tab：同步tab条，暂停旧页面，恢复新页面
 */
final class WallPaperPageChangeListener implements ViewPager.OnPageChangeListener {
	final WallPaperMain main;
	private final MyPhoneViewPagerTab indicator;

	WallPaperPageChangeListener(WallPaperMain main, MyPhoneViewPagerTab indicator) {
		this.main = main;
		this.indicator = indicator;
	}

	@Override
	public void onPageSelected(int position) {
		if (indicator != null) {
			indicator.setCurrentTab(position);
		}
		int old = main.currentTab;
		// lastTab and currentTab are updated even when the adapter is missing or the same tab is
		// selected again.
		main.lastTab = old;
		main.currentTab = position;
		// Selecting the same tab again returns here, so that page is neither paused nor resumed.
		if (main.pagerAdapter == null || old == position) {
			return;
		}
		// 页面还没有创建视图时(首次布局前)不通知，它会按创建时的标志自己加载
		Fragment oldPage = main.pagerAdapter.getItem(old);
		// Every page must implement WallpaperTabPage, or the cast fails.
		if (oldPage.getView() != null) {
			((WallpaperTabPage) oldPage).onTabPause();
		}
		Fragment newPage = main.pagerAdapter.getItem(position);
		if (newPage.getView() != null) {
			((WallpaperTabPage) newPage).onTabResume(main.params);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
