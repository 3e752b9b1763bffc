package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;

/**
 * Runs after a wallpaper is applied. It passes imagePath to AfterApplyWallpaperRunnable, which is
 * posted 300 ms later.
 */
final class ApplyWallpaperRunnable implements Runnable {
    final ApplyWallpaperTask holder;
    private final String imagePath;

    ApplyWallpaperRunnable(ApplyWallpaperTask task, String imagePath) {
        this.holder = task;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        holder.activity.dismissProgress();
        MiscUtil.showToast(holder.activity.context,
                        holder.activity.context.getResources().getString(
                                        R.string.myphone_wallpaper_set_success));
        holder.activity.handler.postDelayed(new AfterApplyWallpaperRunnable(this, imagePath), 300L);
    }
}
