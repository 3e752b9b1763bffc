/*
 * Adapts a flat list of wallpaper items to a list view of two-item rows, sizing each cell from the
 * screen width. getView binds each cell's image from the image loader's cache only, keying the
 * image view by a local-file key or a URL key. loadVisibleImages later walks the visible rows,
 * finds image views still tagged with those keys, requests sized drawables and sets any drawable
 * that is returned at once. The loadingEnabled flag, the scroll listener and scheduleLoad govern
 * when that walk runs.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 远程资源列表适配器
 * 
 * 
 */
public final class WallpaperListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private int itemWidth;
	private int itemPadding;
	private int itemHeight;

	/**
	 * When this is false, loadVisibleImages returns at once and stops a running loop; reset turns
	 * it back on.
	 */
	boolean loadingEnabled;
	private boolean loadingPaused;

	int visibleFirst = 0;
	int visibleLast = 0;

	Handler handler = new Handler();
	long lastLoadTime = 0L;
	final ArrayList items = new ArrayList();
	ListView listView;
	Context context;
	/**
	 * The list's event type handed to the preview (1 category, 3 hot, 4 search); 0 until set.
	 */
	int eventType = 0;
	/**
	 * Listener set through setListener.
	 */
	ItemListener listener;

	AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	public WallpaperListAdapter(Context context, ListView listView) {

		this.loadingEnabled = true;
		this.loadingPaused = false;
		this.context = context;
		this.listView = listView;
		this.inflater = LayoutInflater.from(this.context);
		this.listView.setOnScrollListener(scrollListener);

		// Padding is three gaps of 14 dp. Example: on a 720 px screen where 14 dp is 28 px,
		// padding is 84 px, cells are 318 px wide and the image height is 265 px (318/1.2).
		this.itemPadding = 3 * ScreenUtil.dipToPx(this.context, 14.0F);
		this.itemWidth = (ScreenUtil.getScreenWidth(this.context) - this.itemPadding) / 2;
		this.itemHeight = ((int) ((float) this.itemWidth / 1.2F));

	}

	public final int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final int getCount() {
		// 如果没有数据，则返回0
		if (this.items == null || this.items.size() == 0) {
			return 0;
		}

		// Each row holds two items, rounding up: 5 items give 5/2 + 1 = 3 rows, and the last row
		// has only a left cell.
		return this.items.size() / 2 + (this.items.size() % 2);
	}

	@Override
	public final Object getItem(int index) {
		// Returns null for every position, since a row is not a single item.
		return null;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	/**
	 * Binds from the cache only; no load starts here. The key set on the view is also its tag
	 * while the placeholder shows, and it decides which entry loadVisibleImages requests later.
	 */
	private void bindItem(TextView textView, MyImageView view,
			WallpaperItem item, int index, int width, int height) {
		view.setOnClickListener(new ItemClickListener(this, index));
		textView.setVisibility(View.INVISIBLE);
		String imgPath = AsyncImageLoader.getImageFilePath(item.localPath);// 查找本地目前是否存在图片
		String localKey = AsyncImageLoader.getSizedKey(imgPath, width,
				height);
		// 查找缓存中是否存在图片
		String urlKey = AsyncImageLoader.getSizedCachePath(
				item.imageUrl, width, height);

		Drawable imgDrawable = null;
		// A file already on disk takes priority over the URL key.
		if (new File(imgPath).exists()) {
			view.setImageKey(localKey);
			imgDrawable = AsyncImageLoader.getInstance()
					.getCachedDrawableByKey(localKey);
		} else {
			view.setImageKey(urlKey);
			imgDrawable = AsyncImageLoader.getInstance()
					.getCachedDrawableByKey(urlKey);
		}

		// A cache miss passes null, which puts a recycled view back to its placeholder.
		view.setImage(imgDrawable);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// 每个view 根据position获取不同的item
		ListItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.mywallpaper_local_list_item, null);
			holder = new ListItemHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (ListItemHolder) view.getTag();
		}

		// 设置大小
		LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) holder.leftLayout.getLayoutParams();
		// Both cells get the same weight and a square height of itemWidth, so they split the row
		// equally.
		leftParams.weight = itemWidth;
		leftParams.height = itemWidth;
		holder.leftLayout.setLayoutParams(leftParams);
		LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) holder.rightLayout
				.getLayoutParams();
		rightParams.weight = itemWidth;
		rightParams.height = itemWidth;
		holder.rightLayout.setLayoutParams(rightParams);
		// 左图在有效范围内
		if (this.items.size() - 1 >= position * 2) {
			holder.leftLayout.setVisibility(View.VISIBLE);

			WallpaperItem leftItem = (WallpaperItem) this.items
					.get(position * 2);
			bindItem(holder.leftText, holder.leftImage, leftItem, (position * 2),
					this.itemWidth, this.itemHeight);
		} else {
			// INVISIBLE rather than GONE keeps the space of the missing cell, so the remaining
			// cell stays at half width.
			holder.leftLayout.setVisibility(View.INVISIBLE);
		}

		if (this.items.size() - 1 >= position * 2 + 1) {

			holder.rightLayout.setVisibility(View.VISIBLE);
			WallpaperItem rightItem = (WallpaperItem) this.items
					.get(position * 2 + 1);
			bindItem(holder.rightText, holder.rightImage, rightItem,
					(position * 2 + 1), this.itemWidth, this.itemHeight);
		} else {
			holder.rightLayout.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Clears the items and turns loading back on.
	 */
	public final void reset() {
		this.loadingPaused = false;
		this.loadingEnabled = true;
		this.items.clear();
	}

	public final void addItems(List wallpaperItems) {
		this.items.addAll(wallpaperItems);
	}

	public final void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public final synchronized void loadVisibleImages(int beginIndex,
			int endIndex) {
		if (this.listView == null) {
			return;
		}

		if (!this.loadingEnabled) {
			return;
		}

		if (this.getItemCount() == 0) {
			return;
		}

		// Row indices become item indices. Example: rows 2 to 4 of 10 items give first 4 and last
		// 9. A negative start begins at item 0.
		int first = beginIndex < 0 ? 0 : beginIndex * 2;
		first = Math.min(first, this.getItemCount() - 1);
		int last = endIndex * 2 + 1;
		// last is clamped to the range 1 to count-1. With one item, last becomes 1, but the loop's
		// i < count bound stops after index 0.
		last = last <= 0 ? 1 : last > this.getItemCount() - 1 ? this
				.getItemCount() - 1 : last;
		for (int i = first; this.loadingEnabled && i <= last
				&& i < this.getItemCount(); i++) {
			WallpaperItem item = null;
			try {
				if (i > this.items.size() - 1) {
					item = null;
				} else {
					item = (WallpaperItem) this.items.get(i);
				}

				// A null item ends the whole pass, not just this index.
				if (item == null) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			String imgPath = AsyncImageLoader
					.getImageFilePath(item.localPath);// 查找本地目前是否存在图片
			String localKey = AsyncImageLoader.getSizedKey(imgPath,
					itemWidth, itemHeight);
			// 查找缓存中是否存在图片
			String urlKey = AsyncImageLoader.getSizedCachePath(
					item.imageUrl, itemWidth, itemHeight);
			boolean isLocal = true;

			// The view is found by the tag MyImageView sets while it still shows the placeholder,
			// so views that already have an image are skipped.
			MyImageView view = (MyImageView) this.listView
					.findViewWithTag(localKey);

			if (view == null) {
				isLocal = false;
				view = (MyImageView) this.listView
						.findViewWithTag(urlKey);
			}
			if (view != null) {
				Drawable drawable = null;
				// 本地存在没有删除
				if (isLocal) {

					// A local key whose file has since been deleted requests nothing.
					if (new File(imgPath).exists()) {
						drawable = AsyncImageLoader.getInstance()
								.requestSizedDrawable(
										this.context,
										imgPath,
										new SizedImageCallback(this),
										itemWidth,
										itemHeight);
					}

				} else {

					drawable = AsyncImageLoader.getInstance()
							.requestDrawableWithCallback(
									this.context,
									item.imageUrl,
									new ImageCallback(this),
									itemWidth,
									itemHeight);

				}
				// Only a drawable returned at once is set here; otherwise nothing is set in this
				// pass.
				if (drawable != null) {
					view.setImage(drawable);
				}
			}
		}

	}

	public final void setListener(ItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Only records the flag, which isPaused returns.
	 */
	public final void setPaused(boolean paused) {
		this.loadingPaused = paused;
	}

	public final boolean isLoadingEnabled() {
		return this.loadingEnabled;
	}

	public final void disableLoading() {
		this.loadingEnabled = false;
	}

	/**
	 * Each call posts a new DelayedLoadTask 350 ms later; tasks posted earlier are not cancelled.
	 */
	public final void scheduleLoad() {
		this.handler.postDelayed(new DelayedLoadTask(
				this), 350L);
	}

	public final boolean isPaused() {
		return this.loadingPaused;
	}
}
