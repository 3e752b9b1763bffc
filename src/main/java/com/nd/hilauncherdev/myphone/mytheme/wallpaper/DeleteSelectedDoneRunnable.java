/*
 * UI-thread half of the one-key delete; it receives from DeleteSelectedTask the list of items that
 * task deleted.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import java.util.ArrayList;

/**
 * UI线程：把已删除的壁纸从列表中移除，关闭进度框并退出编辑模式
 */
final class DeleteSelectedDoneRunnable implements Runnable {
	final WallPaperOneKeyAdapter adapter;
	private final ArrayList deleted;

	DeleteSelectedDoneRunnable(WallPaperOneKeyAdapter adapter, ArrayList deleted) {
		this.adapter = adapter;
		this.deleted = deleted;
	}

	@Override
	public void run() {
		WallPaperOneKeyListView owner = adapter.owner;
		// Works on a copy, so adapter.items is not changed in place; removeAll matches entries by
		// equals against the deleted list.
		ArrayList remaining = new ArrayList(adapter.items);
		remaining.removeAll(deleted);
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
		WallPaperOneKeyListView.updateList(owner, remaining);
		adapter.setEditMode(false);
		// When every wallpaper was deleted, the empty-state layout is shown.
		if (remaining.isEmpty()) {
			owner.noDataLayout.setVisibility(View.VISIBLE);
		}
		adapter.postDelayedRefresh();
	}
}
