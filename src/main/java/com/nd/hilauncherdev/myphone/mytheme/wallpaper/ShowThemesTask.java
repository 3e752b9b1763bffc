package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.model.ThemePageResult;

/**
 * Adds a loaded page of hot wallpapers to the list on the UI thread.
 */
final class ShowThemesTask implements Runnable {
    final WallpaperThemeFragment fragment;

    final ThemePageResult result;

    ShowThemesTask(WallpaperThemeFragment fragment, ThemePageResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        fragment.showThemes(result.items);
        fragment.waitLayout.setVisibility(View.GONE);
        fragment.networkErrorLayout.setVisibility(View.GONE);
    }
}
