/*
 * Finishes applying a wallpaper: it closes the progress dialog, shows the success toast, and 300
 * ms later posts an AfterApplyWallpaperRunnable on the activity's handler, passing along the image
 * path.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;

final class ApplyWallpaperRunnable implements Runnable {
    final ApplyWallpaperTask task;
    /**
     * run never reads this path itself; it only passes it on to the follow-up runnable.
     */
    private final String imagePath;

    ApplyWallpaperRunnable(ApplyWallpaperTask task, String imagePath) {
        this.task = task;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        task.activity.dismissProgress();
        MiscUtil.showToast(task.activity.context,
                        task.activity.context.getResources().getString(
                                        R.string.myphone_wallpaper_set_success));
        task.activity.handler.postDelayed(new AfterApplyWallpaperRunnable(this, imagePath), 300L);
    }
}
