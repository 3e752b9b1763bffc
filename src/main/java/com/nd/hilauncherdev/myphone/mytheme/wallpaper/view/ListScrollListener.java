package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.widget.AbsListView;

/**
 * Keeps the visible rows of an online list. When scrolling stops it loads their images, and at
 * the end of the list it asks the listener for the next page (unless the last page is loaded).
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	/** At most one next-page request per second. */
	private static final long LOAD_INTERVAL = 1000L;

	final WallpaperListAdapter adapter;

	private boolean idle = true;

	private int lastTotal = -1;

	ListScrollListener(WallpaperListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		int last = firstVisibleItem + visibleItemCount - 1;
		// New rows or items shown without scrolling (a page added, the first layout): their images are
		// loaded once they have been drawn, as drawing tags each cell with its key.
		boolean changed = firstVisibleItem != adapter.visibleFirst || last != adapter.visibleLast
				|| totalItemCount != lastTotal;
		lastTotal = totalItemCount;
		adapter.visibleFirst = firstVisibleItem;
		adapter.visibleLast = last;
		if (idle && changed && visibleItemCount > 0)
			adapter.scheduleLoad();
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		idle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		if (!idle)
			return;
		adapter.loadVisibleImages(adapter.visibleFirst, adapter.visibleLast);
		// 滑到底部时加载下一页
		int count = view.getCount();
		if (count > 0 && view.getLastVisiblePosition() >= count - 1 && !adapter.isPaused()
				&& adapter.listener != null) {
			long now = System.currentTimeMillis();
			if (now - adapter.lastLoadTime >= LOAD_INTERVAL) {
				adapter.lastLoadTime = now;
				adapter.listener.onRefresh();
			}
		}
	}
}
