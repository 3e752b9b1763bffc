package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;

final class SetWallpaperSuccessRunnable implements Runnable {
	final ApplyWallpaperTask holder;

	SetWallpaperSuccessRunnable(ApplyWallpaperTask task) {
		this.holder = task;
	}

	@Override
	public final void run() {
		this.holder.activity.dismissProgress();
		MiscUtil.showToast(
				this.holder.activity.context,
				this.holder.activity.context.getResources().getString(
						R.string.myphone_wallpaper_set_success));
		// The follow-up runs 300 ms after the progress is hidden and the toast is shown.
		this.holder.activity.handler.postDelayed(new ApplyLayoutRestoreRunnable(this.holder.activity), 300L);
	}
}
