/*
 * Background half of the one-key delete. The selected items are collected first and their files
 * are removed. Each path is broadcast, and then the same list goes to the owner's handler for the
 * UI update.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;

import com.nd.hilauncherdev.kit.util.BrokenFileCleaner;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

import java.util.ArrayList;

/**
 * 后台删除选中的一键壁纸（原图和缩略图），完成后在UI线程更新列表
 */
final class DeleteSelectedTask implements Runnable {
	final WallPaperOneKeyAdapter adapter;

	DeleteSelectedTask(WallPaperOneKeyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// The selection is gathered into its own list, and DeleteSelectedDoneRunnable later
		// removes exactly that list from the adapter.
		ArrayList selected = new ArrayList();
		for (int i = 0; i < adapter.items.size(); i++) {
			WallpaperItem item = (WallpaperItem) adapter.items.get(i);
			if (item.selected) {
				selected.add(item);
			}
		}
		for (int i = 0; i < selected.size(); i++) {
			WallpaperItem item = (WallpaperItem) selected.get(i);
			BrokenFileCleaner.deleteFile(item.path);
			// The thumbnail is skipped when it is null or is the same file as the image, which was
			// just deleted.
			if (item.thumbnailUrl != null && !item.thumbnailUrl.equals(item.path)) {
				BrokenFileCleaner.deleteFile(item.thumbnailUrl);
			}
			// One broadcast for each deleted image, carrying its path under image_path.
			Intent intent = new Intent("com.baidu91.android.wallpaper.delete_paper");
			intent.putExtra("image_path", item.path);
			adapter.owner.context.sendBroadcast(intent);
		}
		adapter.owner.handler.post(new DeleteSelectedDoneRunnable(adapter, selected));
	}
}
