/*
 * Hosts three detail pages (detail, related and comments) in a lazy view pager with a title tab
 * strip, and passes lifecycle calls on to them. initTabs builds the pages and adds them to the
 * pager in order. It also sizes the tab strip to a background drawable's height and gives the tab
 * and the pager references to each other. onShow, onIntent, onHide and onDestroy each call the
 * base class first and then each page in list order.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dy2088.R;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.myphone.mytheme.view.CommonAppView;

import java.util.ArrayList;

/**
 * 墙纸详情的标签页视图
 * 
 * 
 */
public class WallpaperDetailTabView extends CommonAppView {

	WallPaperDetailLazyViewPager pager;
	private MyPhoneViewPagerTab pagerTab;
	ArrayList<CommonAppView> pages = new ArrayList<CommonAppView>();
	/**
	 * Titles match pages by index: entry i labels the page added i-th in initTabs.
	 */
	private int[] tabTitleIds = new int[]{
			R.string.wallpaper_detail_tab_detail,
			R.string.wallpaper_detail_tab_like,
			R.string.wallpaper_detail_tab_comment
	};

	private Handler handler = new TabHandler(this);

	public WallpaperDetailTabView(Context context) {
		super(context);

		initTabs(context);
	}

	public WallpaperDetailTabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initTabs(context);
	}

	private void initTabs(Context context) {
		// 初始化tab页面
		pages.add(new ThemeShopV6DetailView(context));
		pages.add(new ThemeShopV6DetailRelatedView(context));
		pages.add(new ThemeShopV6DetailCommentView(context));

		// The layout must be inflated before the pager and tab lookups. The pages are created
		// first so they exist when the loop adds them.
		inflateLayout(R.layout.mywallpaper_detail_viewpager);
		this.pager = (WallPaperDetailLazyViewPager) findViewById(R.id.pager);
		for (int i = 0; i < this.pages.size(); i++) {
			this.pager.addView(pages.get(i));
		}

		this.pagerTab = (MyPhoneViewPagerTab) findViewById(R.id.pagertab);

		Drawable drawable = getResources().getDrawable(
				R.drawable.common_title_repeat_bg);
		// The strip's height is set to the drawable's intrinsic height, so it matches the
		// background image.
		int height = drawable.getIntrinsicHeight();

		ViewGroup.LayoutParams params = this.pagerTab.getLayoutParams();
		// This assumes the tab strip already has layout params from the inflated layout.
		params.height = height;
		this.pagerTab.setLayoutParams(params);
		this.pagerTab.setTitles(new String[] {
				context.getResources().getString(tabTitleIds[0]),
				context.getResources().getString(tabTitleIds[1]),
				context.getResources().getString(tabTitleIds[2]) });
		// The tab gets the pager here, and the pager gets the tab just below.
		this.pagerTab.setViewPager(this.pager);

		this.pager.setTab(this.pagerTab);
	}

	@Override
	public final void onShow() {
		super.onShow();
		for (int i = 0; i < this.pages.size(); i++) {
			pages.get(i).onShow();
		}
	}

	@Override
	public final void onIntent(Intent intent) {
		super.onIntent(intent);
		for (int i = 0; i < this.pages.size(); i++) {
			pages.get(i).onIntent(intent);
		}
	}

	@Override
	public final void onHide() {
		super.onHide();
		for (int i = 0; i < this.pages.size(); i++) {
			pages.get(i).onHide();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < this.pages.size(); i++) {
			pages.get(i).onDestroy();
		}
	}

}
