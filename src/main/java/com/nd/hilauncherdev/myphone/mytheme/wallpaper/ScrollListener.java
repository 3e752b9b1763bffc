package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.widget.AbsListView;

/**
 * Keeps the visible rows of the daily list in the adapter. When scrolling stops, the images of
 * those rows are requested and, near the end of the list, older days are loaded.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
    final DailyWallpaperAdapter adapter;

    ScrollListener(DailyWallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // List positions, the banner header included; refreshVisibleItems clamps them.
        adapter.firstVisible = firstVisibleItem;
        adapter.lastVisible = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.refreshVisibleItems(adapter.firstVisible - 1, adapter.lastVisible);
            adapter.loadMoreIfNeeded();
        }
    }
}
