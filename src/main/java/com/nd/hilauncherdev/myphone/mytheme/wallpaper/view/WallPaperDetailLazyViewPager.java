package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.myphone.mytheme.view.CommonAppView;

import java.util.ArrayList;

/**
 * 详情标签页的分页控件. Pages are handed in with addView(View); they are attached only when the
 * pager needs them (the current page and its neighbours), and a page is shown (onShow) the first
 * time it becomes current. The page in view is told to the tab strip set with setTab.
 */
public class WallPaperDetailLazyViewPager extends ViewPager {

	final ArrayList<View> pages = new ArrayList<View>();
	private final ArrayList<View> shownPages = new ArrayList<View>();
	private final DetailPagesAdapter pagesAdapter;
	private MyPhoneViewPagerTab tab;
	private int lastPosition = -1;

	public WallPaperDetailLazyViewPager(Context context) {
		super(context);
		this.pagesAdapter = new DetailPagesAdapter(this);
		setAdapter(this.pagesAdapter);
	}

	public WallPaperDetailLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pagesAdapter = new DetailPagesAdapter(this);
		setAdapter(this.pagesAdapter);
	}

	/** Adds a page (it is attached lazily by the adapter). */
	@Override
	public void addView(View page) {
		this.pages.add(page);
		this.pagesAdapter.notifyDataSetChanged();
	}

	/** Attaches a page view for the adapter. */
	final void attachPage(View page) {
		super.addView(page, -1);
	}

	public void setTab(MyPhoneViewPagerTab tab) {
		this.tab = tab;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (offset == 0 && position != this.lastPosition && position < this.pages.size()) {
			this.lastPosition = position;
			View page = this.pages.get(position);
			if (!this.shownPages.contains(page)) {
				this.shownPages.add(page);
				if (page instanceof CommonAppView)
					((CommonAppView) page).onShow();
			}
			if (this.tab != null)
				this.tab.setCurrentTab(position);
		}
	}
}
