package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the checked wallpapers on the delete thread, then updates the list on the UI thread.
 */
final class DeleteCheckedRunnable implements Runnable {
	final LocalListAdapter adapter;
	private final int count;

	DeleteCheckedRunnable(LocalListAdapter adapter, int count) {
		this.adapter = adapter;
		this.count = count;
	}

	@Override
	public final void run() {
		final ArrayList deleted = new ArrayList();
		for (int i = 0; i < count; i++) {
			// 页面销毁时停止删除
			if (Thread.currentThread().isInterrupted())
				break;
			if (((CheckState) adapter.states.get(i)).checked) {
				String path = (String) adapter.paths.get(i);
				File file = new File(path);
				if (!file.exists() || file.delete())
					deleted.add(path);
			}
		}
		adapter.owner.handler.post(new DeleteFinishedRunnable(adapter, deleted));
	}
}
