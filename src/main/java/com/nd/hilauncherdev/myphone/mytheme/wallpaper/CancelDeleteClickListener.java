/*
 * Cancel button of the one-key list's delete bar: calls exitEditMode on the list view and does
 * nothing else.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * 删除栏"取消"：退出编辑模式
 */
final class CancelDeleteClickListener implements View.OnClickListener {
	final WallPaperOneKeyListView view;

	CancelDeleteClickListener(WallPaperOneKeyListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.exitEditMode();
	}
}
