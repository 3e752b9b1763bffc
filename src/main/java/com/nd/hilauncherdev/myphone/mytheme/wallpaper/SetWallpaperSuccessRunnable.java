/*
 * Reports a successful wallpaper set: it closes the progress dialog, shows the success toast, and
 * 300 ms later posts ApplyLayoutRestoreRunnable for the same activity on its handler.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;

final class SetWallpaperSuccessRunnable implements Runnable {
	final ApplyWallpaperTask task;

	SetWallpaperSuccessRunnable(ApplyWallpaperTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.activity.dismissProgress();
		MiscUtil.showToast(
				this.task.activity.context,
				this.task.activity.context.getResources().getString(
						R.string.myphone_wallpaper_set_success));
		this.task.activity.handler.postDelayed(new ApplyLayoutRestoreRunnable(this.task.activity), 300L);
	}
}
