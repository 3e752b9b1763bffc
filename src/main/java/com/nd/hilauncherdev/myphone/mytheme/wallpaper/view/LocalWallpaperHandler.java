package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * Receives the local paths in batches (what 1, obj the paths, arg1 99 on the last batch) and runs
 * the tasks the fragment and its adapter post.
 */
final class LocalWallpaperHandler extends Handler {
	final WallpaperLocalFragment fragment;

	LocalWallpaperHandler(WallpaperLocalFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 1 || fragment.adapter == null)
			return;
		fragment.appendPaths((List) msg.obj);
		if (msg.arg1 == 99) {
			// 最后一批: 数据就绪, 补上加载期间收到的保存/删除广播
			fragment.waitLayout.setVisibility(View.GONE);
			fragment.setDataReady();
			for (int i = 0; i < fragment.pendingSaved.size(); i++) {
				String path = (String) fragment.pendingSaved.get(i);
				if (!fragment.adapter.containsPath(path))
					fragment.adapter.addPath(path);
			}
			fragment.pendingSaved.clear();
			fragment.adapter.removePaths(fragment.pendingDeleted);
			fragment.pendingDeleted.clear();
			fragment.adapter.notifyDataSetChanged();
			fragment.disableRefresh();
			fragment.updateEmptyView();
			fragment.adapter.refreshDelayed();
		}
	}
}
