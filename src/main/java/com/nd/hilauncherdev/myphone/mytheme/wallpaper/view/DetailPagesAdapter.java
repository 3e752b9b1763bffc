/*
 * Hands a ViewPager the pages held in the pager's pages list, counted by that list's size.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves the pages added to a WallPaperDetailLazyViewPager.
 */
final class DetailPagesAdapter extends PagerAdapter {
	final WallPaperDetailLazyViewPager pager;

	DetailPagesAdapter(WallPaperDetailLazyViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final int getCount() {
		return pager.pages.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View page = pager.pages.get(position);
		// A page already inside a parent is returned as it is. Adding a view that has a parent
		// throws IllegalStateException.
		if (page.getParent() == null)
			pager.attachPage(page);
		return page;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// The page is only removed from the container and stays in pager.pages, so instantiateItem
		// can attach it again later.
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
