package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * Crops and applies the wallpaper in the background, then closes the screen on the UI thread
 * (onDestroy dismisses the loading dialog and shows the success toast).
 */
final class ApplyTask implements Runnable {

    final CropImageActivity activity;
    private boolean saved = false;

    ApplyTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!saved) {
            CropImageActivity.saveWallpaper(activity);
            saved = true;
            // Second run, on the UI thread: finish.
            activity.handler.post(this);
        } else {
            activity.finish();
        }
    }
}
