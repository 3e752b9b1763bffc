/*
 * Keeps the PreviewView (R.id.preview) of one local gallery item, so LocalImageGalleryAdapter can
 * get it back from the view's tag when the view is reused.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.view.PreviewView;

final class GalleryItemHolder {

    final MyPhoneLocalImagePreviewActivity activity;

    public GalleryItemHolder(MyPhoneLocalImagePreviewActivity activity, View v) {
        this.activity = activity;
        this.previewView = (PreviewView) v.findViewById(R.id.preview);
    }

    public PreviewView previewView;
}
