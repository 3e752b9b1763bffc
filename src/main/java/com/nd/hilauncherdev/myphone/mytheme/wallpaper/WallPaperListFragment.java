/*
 * Shows a paged list of online wallpaper themes. startLoading hides the error layout and runs
 * LoadWallpaperPageRunnable on a new thread. loadPage fetches one page by pageIndex and pageSize,
 * then posts NetworkErrorRunnable, ShowWallpaperPageRunnable or NoWallpaperRunnable to the
 * fragment's handler. loadReady keeps loads from overlapping: startLoading clears it, and
 * markLoadReady or the first-page error path sets it again. bindItem tags uncached thumbnails with
 * their cache path, and loadVisibleImages later finds those views by that tag to fill them.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.data.PageResult;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperThemeItem;
import com.nd.hilauncherdev.myphone.mytheme.util.OnlineWallpaperLoader;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ThemeBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WallPaperListFragment extends ThemeBaseFragment {

	View waitLayout;
	LinearLayout waitLayout2;
	LinearLayout networkErrorLayout;

	ListView listView;
	Activity activity;

	private HashMap wallpaperMap = new HashMap();

	/**
	 * True while no load is running; onTabResume starts a load only while this is true.
	 */
	boolean loadReady = true;

	private boolean autoLoad = false;

	HashMap addedIds = new HashMap();

	// 是否第一页
	boolean firstPage = true;
	/**
	 * Set from the last page result; pageIndex advances only while this is true.
	 */
	boolean hasNextPage = false;

	// 页码
	int pageIndex = 1;

	// 页大小
	int pageSize = 15;
	LayoutInflater inflater = null;

	/**
	 * Cleared in onDestroy; loadVisibleImages stops as soon as it sees false.
	 */
	boolean isAttached = true;

	Handler handler = new Handler();

	// 正在加载的数据框
	private View loadingView;

	// 刷新按钮
	private View refreshButton;

	private boolean viewCreated = false;

	private View rootView;

	public WallPaperListFragment() {
	}

	/**
	 * With autoLoad true, onCreateView starts the first load itself instead of waiting for an
	 * outside onTabResume.
	 */
	public WallPaperListFragment(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	/**
	 * Appends the new page to the adapter's existing items, then after 20 ms posts
	 * LoadVisibleImagesRunnable with the new list's last index. For example, a page of 15 gives
	 * 14, and an empty list gives -1.
	 */
	static void updateList(WallPaperListFragment fragment, List list) {
		if (list == null) {
			list = new ArrayList();
		}
		ThemeClassifyAdapter adapter = (ThemeClassifyAdapter) fragment.listView.getAdapter();
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
		int lastIndex = list.size() - 1;
		fragment.handler.postDelayed(new LoadVisibleImagesRunnable(fragment, lastIndex), 20L);
	}

	static void clearFirstPage(WallPaperListFragment fragment) {
		fragment.firstPage = false;
	}

	/**
	 * Runs on a worker thread. A null result posts nothing, so loadReady stays false and
	 * onTabResume will not start another load.
	 */
	static void loadPage(WallPaperListFragment fragment) {
		PageResult result = OnlineWallpaperLoader.requestWallpapers(fragment.activity,
				fragment.pageIndex, fragment.pageSize);
		if (result != null) {
			// For example, an unfinished page 1 leaves hasNextPage true and moves pageIndex to 2
			// before the UI runnable is posted, so the next load asks for page 2.
			fragment.hasNextPage = !result.finished;
			// The error status is checked before the items, so an error result never shows items.
			if (result.getStatus().isError()) {
				fragment.handler.post(new NetworkErrorRunnable(fragment));
			} else if (result.items != null && result.items.size() > 0) {
				if (fragment.hasNextPage) {
					fragment.pageIndex++;
				}
				fragment.handler.post(new ShowWallpaperPageRunnable(fragment, result));
			} else {
				fragment.handler.post(new NoWallpaperRunnable(fragment));
			}
		}
	}

	static void markLoadReady(WallPaperListFragment fragment) {
		fragment.loadReady = true;
	}

	/**
	 * 加载指定范围内条目的图片
	 */
	public final void loadVisibleImages(int first, int last) {
		if (this.listView != null) {
			ThemeClassifyAdapter adapter = (ThemeClassifyAdapter) this.listView
					.getAdapter();
			if (adapter != null) {
				if (first < 0)
					first = 0;
				if (last > adapter.getCount() - 1)
					last = adapter.getCount() - 1;
				while (true) {
					if ((!this.isAttached) || (first > last))
						return;
					WallpaperThemeItem item = (WallpaperThemeItem) adapter.getItem(first);
					String tag = AsyncImageLoader.getCachePath(item.thumbnailUrl);
					// Rows that are off screen, or were bound from the cache with tag "", are not
					// found and get no request.
					if (((ImageView) this.listView.findViewWithTag(tag)) != null) {
						Drawable drawable = AsyncImageLoader.getInstance()
								.requestDrawableFromUrl(item.thumbnailUrl,
										new ListImageLoadCallback(this, tag));
						if (drawable != null) {
							if (!this.isAttached)
								break;
							ImageView imageView = (ImageView) this.listView
									.findViewWithTag(tag);
							if (imageView != null)
								imageView.setImageDrawable(drawable);
						}
					}
					first++;
				}
			}
		}
	}

	/**
	 * Sets the row's click listener. A cached thumbnail is shown at once with an empty tag.
	 * Otherwise the row shows the loading image, with the cache path as its tag so
	 * loadVisibleImages can find and fill it.
	 */
	public final void bindItem(WallpaperThemeItem item, ImageView imageView,
			String imageUrl, View itemView, int position) {
		itemView.setOnClickListener(new WallpaperItemClickListener(this, item, position));
		Drawable drawable = AsyncImageLoader.getInstance()
				.getCachedDrawable(imageUrl);
		if (drawable == null) {
			imageView.setTag(AsyncImageLoader.getCachePath(imageUrl));
			imageView.setImageResource(R.drawable.wallpaper_loading);
		} else {
			imageView.setTag("");
			imageView.setImageDrawable(drawable);
		}
	}

	@Override
	public final void onTabResume(HashMap extras) {
		// 视图已创建且未在加载时才开始加载
		if (loadReady && viewCreated)
			startLoading();
		HiAnalytics.submitEvent(activity, 1000);
	}

	/**
	 * 开始加载
	 */
	public final void startLoading() {
		// Cleared before the thread starts, so another onTabResume during the load does nothing.
		loadReady = false;
		waitLayout.setVisibility(View.VISIBLE);
		networkErrorLayout.setVisibility(View.GONE);
		// 启动处理数据的线程
		Thread t = new Thread(new LoadWallpaperPageRunnable(this));
		t.start();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// inflater stays null until this point, after the view has been created.
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated only once. Later calls reuse it and first detach it from any
		// earlier parent, because a view can have only one parent.
		if (rootView == null) {
			rootView = layoutInflater.inflate(R.layout.mywallpaper_theme_list,
					container, false);
			View view = rootView;
			listView = ((ListView) view
					.findViewById(R.id.theme_shop_theme_list_ranking));
			// Converts the 7 dp divider to pixels for the screen density.
			listView.setDividerHeight(ScreenUtil.dipToPx(activity, 7.0F));
			listView.setVerticalFadingEdgeEnabled(false);
			WallpaperUtil.setListViewFriction(listView);
			// 正在加载的数据框
			waitLayout = view.findViewById(R.id.wait_layout);
			loadingView = ViewFactory.createStatusView(activity, waitLayout, ViewFactory.TYPE_LOADING);
			waitLayout2 = (LinearLayout) view
					.findViewById(R.id.wait_layout2);
			networkErrorLayout = (LinearLayout) view
					.findViewById(R.id.neterror_layout);
			refreshButton = view
					.findViewById(R.id.framework_viewfactory_refresh_btn);
			refreshButton.setOnClickListener(new ListRefreshClickListener(this));
			// 显示装态
			waitLayout.setVisibility(View.VISIBLE);
			ThemeClassifyAdapter adapter = new ThemeClassifyAdapter(this,
					this.listView);

			listView.setAdapter(adapter);
			// Set before autoLoad, because onTabResume only loads when viewCreated is true.
			viewCreated = true;

			if (autoLoad)
				onTabResume(null);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}

	@Override
	public final void onDestroy() {
		// Cleared before super.onDestroy so that image loading stops updating the list.
		isAttached = false;
		super.onDestroy();
	}
}
