package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the adapter's scroll state. When the category list stops, the thumbnails of the rows on
 * screen are requested, and at the end of the list the next page is loaded if there is one.
 */
final class ThemeClassifyScrollListener implements AbsListView.OnScrollListener {
	final ThemeClassifyAdapter adapter;

	ThemeClassifyScrollListener(ThemeClassifyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		adapter.scrollState = scrollState;
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}
		WallPaperListFragment owner = adapter.owner;
		owner.loadVisibleImages(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
		int count = adapter.getCount();
		if (count > 0 && view.getLastVisiblePosition() >= count - 1 && owner.loadReady
				&& owner.hasNextPage) {
			// The next page shows only the footer spinner; the rows stay visible.
			owner.loadReady = false;
			owner.waitLayout2.setVisibility(View.VISIBLE);
			new Thread(new LoadWallpaperPageRunnable(owner)).start();
		}
	}
}
