package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * Posted on the UI thread once the display matrix is known: builds the crop box for it.
 */
final class UpdateMatrixTask implements Runnable {

    final CropImageActivity activity;

    UpdateMatrixTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity may have been closed while this was queued.
        if (activity.isFinishing() || activity.cropView == null) {
            return;
        }
        CropImageActivity.setupHighlight(activity);
    }
}
