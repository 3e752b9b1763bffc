package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * Ends the loading state of the hot tab: hides the wait layout and the footer spinner.
 */
final class LoadFinishedTask implements Runnable {
    final WallpaperThemeFragment fragment;

    LoadFinishedTask(WallpaperThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.waitLayout.setVisibility(View.GONE);
        fragment.loadingLayout.setVisibility(View.GONE);
    }
}
