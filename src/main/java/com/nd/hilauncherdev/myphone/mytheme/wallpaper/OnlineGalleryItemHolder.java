/*
 * Keeps the PreviewView (R.id.preview) of one online gallery item. OnlineImageGalleryAdapter
 * stores it as the view's tag so the view can be reused.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.view.PreviewView;

final class OnlineGalleryItemHolder {

    final OnlineImageGalleryAdapter adapter;

    public OnlineGalleryItemHolder(OnlineImageGalleryAdapter adapter,
                                   View v) {
        this.adapter = adapter;
        this.previewView = ((PreviewView) v
                .findViewById(R.id.preview));
    }

    public PreviewView previewView;
}
