/*
 * Backs the main screen's ViewPager with a fragment list supplied by the caller; the page count is
 * the list's size.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 主界面四个tab的适配器，getItem返回列表中的同一个实例
 */
final class WallPaperPagerAdapter extends FragmentPagerAdapter {
	final WallPaperMain main;
	private final ArrayList<Fragment> fragments;

	WallPaperPagerAdapter(WallPaperMain main, FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.main = main;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returning the stored instance lets WallPaperPageChangeListener reach the live page. A
		// position outside the list throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
