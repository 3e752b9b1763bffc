/*
 * Copies each scroll-state change into the adapter's scrollState, so the adapter can tell whether
 * the list is idle or moving. Per-frame scroll events are ignored.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.widget.AbsListView;

/**
 * 记录一键壁纸列表的滚动状态
 */
final class OneKeyScrollListener implements AbsListView.OnScrollListener {
	final WallPaperOneKeyAdapter adapter;

	OneKeyScrollListener(WallPaperOneKeyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		adapter.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
