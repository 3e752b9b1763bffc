package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.myphone.mytheme.data.ImageCallback;
import com.nd.hilauncherdev.myphone.mytheme.view.PreviewView;

/**
 * A full-size wallpaper of the online preview has arrived: sets it on the gallery page tagged
 * with its image path (key) and, for the page shown, refreshes the action buttons.
 */
final class OnlineImageLoadCallback implements ImageCallback {
    final OnlineImageGalleryAdapter adapter;

    final int position;

    OnlineImageLoadCallback(OnlineImageGalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void imageLoaded(Drawable drawable, String key) {
        if (drawable == null || adapter.gallery == null || adapter.activity.isFinishing()) {
            return;
        }
        PreviewView view = (PreviewView) adapter.gallery.findViewWithTag(key);
        if (view != null) {
            view.setDrawable(drawable);
            view.setTag("");
        }
        if (position == adapter.activity.currentIndex) {
            adapter.activity.updateActionButton();
        }
    }
}
