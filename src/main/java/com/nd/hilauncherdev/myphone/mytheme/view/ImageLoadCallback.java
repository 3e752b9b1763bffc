package com.nd.hilauncherdev.myphone.mytheme.view;

import android.graphics.drawable.Drawable;

/**
 * Puts a loaded cell image into its DailyWallpaperView, unless the view has been rebound to
 * another group since the request (its tag is the group key it was drawn with).
 */
final class ImageLoadCallback implements com.nd.hilauncherdev.myphone.mytheme.data.ImageLoadCallback {

    final DailyWallpaperView view;

    ImageLoadCallback(DailyWallpaperView view) {
        this.view = view;
    }

    @Override
    public void imageLoaded(Drawable drawable, String tag, int index) {
        // A null tag was a request made before the first draw; it cannot be checked.
        if (tag == null || tag.equals(view.getTag())) {
            view.setImageAt(index, drawable);
        }
    }
}
