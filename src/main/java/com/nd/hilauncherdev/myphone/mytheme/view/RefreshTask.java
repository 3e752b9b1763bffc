package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * Runs after the bitmap has been handed to the crop view and releases the busy flag, so the
 * rotate button can be used again.
 */
final class RefreshTask implements Runnable {

    final CropImageActivity activity;

    RefreshTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity.clearBusy(activity);
    }
}
