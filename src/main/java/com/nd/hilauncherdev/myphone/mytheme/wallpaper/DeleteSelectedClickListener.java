/*
 * Delete button of the one-key list's delete bar; the list view's deleteSelected does the work.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * 删除栏"删除"：删除选中的壁纸
 */
final class DeleteSelectedClickListener implements View.OnClickListener {
	final WallPaperOneKeyListView view;

	DeleteSelectedClickListener(WallPaperOneKeyListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.deleteSelected();
	}
}
