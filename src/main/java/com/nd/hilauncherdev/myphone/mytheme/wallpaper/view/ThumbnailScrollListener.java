package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.widget.AbsListView;

/**
 * Keeps the visible rows of the local list and loads their thumbnails once scrolling stops.
 */
final class ThumbnailScrollListener implements AbsListView.OnScrollListener {
	final LocalListAdapter adapter;

	private boolean idle = true;

	private int lastTotal = -1;

	ThumbnailScrollListener(LocalListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		int last = firstVisibleItem + visibleItemCount - 1;
		// New rows or paths shown without scrolling (paths added, the first layout): their thumbnails are
		// loaded once they have been drawn, as drawing tags each cell with its key.
		boolean changed = firstVisibleItem != adapter.firstVisible || last != adapter.lastVisible
				|| totalItemCount != lastTotal;
		lastTotal = totalItemCount;
		adapter.firstVisible = firstVisibleItem;
		adapter.lastVisible = last;
		if (idle && changed && visibleItemCount > 0)
			adapter.refreshDelayed();
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		idle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		if (idle)
			adapter.loadVisibleThumbnails(adapter.firstVisible, adapter.lastVisible);
	}
}
