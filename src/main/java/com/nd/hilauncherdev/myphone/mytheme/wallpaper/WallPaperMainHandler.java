/*
 * Turns results from the cache-size and cache-clear tasks into UI updates on its looper's thread.
 * Case 2 never closes the dialog itself; it schedules case 3, which does.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

/**
 * 主界面Handler，处理缓存统计和清理线程的结果：
 * 1 缓存大小已统计(obj为大小文字, arg1为1表示有缓存)；2 清理完成；3 关闭清理进度框；4 清理失败
 */
final class WallPaperMainHandler extends Handler {
	/** 清理进度框至少显示的时间 */
	static final long MIN_CLEAR_TIME = 1000L;

	final WallPaperMain main;

	WallPaperMainHandler(WallPaperMain main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			main.hasCache = msg.arg1 == 1;
			main.showCacheInfo((String) msg.obj);
			main.finishRefresh();
			break;
		case 2:
			// Example: clearing took 300 ms, so case 3 is posted 700 ms later; after 1500 ms it is
			// sent at once. Either way the dialog stays up at least one second.
			long elapsed = System.currentTimeMillis() - main.clearStartTime;
			if (elapsed < MIN_CLEAR_TIME) {
				sendEmptyMessageDelayed(3, MIN_CLEAR_TIME - elapsed);
			} else {
				sendEmptyMessage(3);
			}
			break;
		case 3:
			if (main.progressDialog != null && main.progressDialog.isShowing()) {
				main.progressDialog.dismiss();
			}
			main.finishClearing();
			// The cache is shown as zero directly, without measuring it again.
			main.hasCache = false;
			main.showCacheInfo(WallpaperUtil.formatFileSize(0L));
			Toast.makeText(main, "清理完成", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			if (main.progressDialog != null && main.progressDialog.isShowing()) {
				main.progressDialog.dismiss();
			}
			// Failure also ends the clearing state, but hasCache and the shown size stay as they
			// were.
			main.finishClearing();
			Toast.makeText(main, "清理失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
