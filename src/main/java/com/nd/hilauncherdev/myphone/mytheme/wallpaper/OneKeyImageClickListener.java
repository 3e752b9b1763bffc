/*
 * Handles a tap on a one-key wallpaper. In edit mode it toggles that item's selection; otherwise
 * it opens the local preview at the tapped index with all item keys.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 点击一键壁纸：编辑模式下切换选中，否则打开本地预览（itemKeys为文件路径）
 */
final class OneKeyImageClickListener implements View.OnClickListener {
	final WallPaperOneKeyAdapter adapter;
	private final int index;
	private final ArrayList itemKeys;

	OneKeyImageClickListener(WallPaperOneKeyAdapter adapter, int index, ArrayList itemKeys) {
		this.adapter = adapter;
		this.index = index;
		this.itemKeys = itemKeys;
	}

	@Override
	public void onClick(View v) {
		// In edit mode no preview opens.
		if (adapter.isEditMode()) {
			adapter.toggleSelection(index);
			return;
		}
		Intent intent = new Intent(adapter.owner.context, MyPhoneLocalImagePreviewActivity.class);
		intent.putExtra("optionOneKeyFlag", true);
		intent.putExtra("currentImageIndex", index);
		// The raw list is copied into an ArrayList<String> because putStringArrayListExtra needs
		// that type.
		intent.putStringArrayListExtra("list", new ArrayList<String>(itemKeys));
		adapter.owner.context.startActivity(intent);
	}
}
