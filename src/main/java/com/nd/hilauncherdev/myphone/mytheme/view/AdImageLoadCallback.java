package com.nd.hilauncherdev.myphone.mytheme.view;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.myphone.mytheme.data.ImageLoadCallback;

/**
 * Puts the loaded ad image into the single cell of an ad DailyWallpaperView, if the view still
 * shows the ad (tag "WallpaperTaoAds").
 */
final class AdImageLoadCallback implements ImageLoadCallback {

    final DailyWallpaperView view;

    AdImageLoadCallback(DailyWallpaperView view) {
        this.view = view;
    }

    @Override
    public void imageLoaded(Drawable drawable, String tag, int index) {
        if (tag == null || tag.equals(view.getTag())) {
            view.setImageAt(index, drawable);
        }
    }
}
