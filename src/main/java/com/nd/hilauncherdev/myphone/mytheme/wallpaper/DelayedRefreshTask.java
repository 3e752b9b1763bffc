/*
 * Run later through a post; tells the one-key adapter that its data changed so the list redraws.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * 延迟刷新一键壁纸列表
 */
final class DelayedRefreshTask implements Runnable {
	final WallPaperOneKeyAdapter adapter;

	DelayedRefreshTask(WallPaperOneKeyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
