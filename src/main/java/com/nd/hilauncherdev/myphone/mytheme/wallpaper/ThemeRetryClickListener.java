/*
 * Retry tapped on the hot tab's error view: it calls loadThemes again with the fragment's stored
 * extras.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * Retry button of the hot tab's error view.
 */
final class ThemeRetryClickListener implements View.OnClickListener {
    final WallpaperThemeFragment fragment;

    ThemeRetryClickListener(WallpaperThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadThemes(fragment.extras);
    }
}
