/*
 * A long press turns on the adapter's edit mode if it is off and makes sure the pressed item ends
 * up selected.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

/**
 * 长按左边的壁纸：进入编辑模式并选中它 (右边的同样)
 */
class OneKeyLeftLongClickListener implements View.OnLongClickListener {
	final WallPaperOneKeyAdapter adapter;
	private final WallpaperItem item;
	private final int index;

	OneKeyLeftLongClickListener(WallPaperOneKeyAdapter adapter, WallpaperItem item, int index) {
		this.adapter = adapter;
		this.item = item;
		this.index = index;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!adapter.isEditMode()) {
			adapter.setEditMode(true);
		}
		// Checking selected first keeps a long press on an already chosen item from toggling it
		// off.
		if (!item.selected) {
			adapter.toggleSelection(index);
		}
		// Returning true consumes the press.
		return true;
	}
}
