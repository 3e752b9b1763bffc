package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ItemListener;

/**
 * The hot list reached its end: loads the next page with the footer spinner shown. A visible
 * spinner or wait layout means a load is still running, so no second one starts.
 */
final class ThemeListListener implements ItemListener {
    final WallpaperThemeFragment fragment;

    ThemeListListener(WallpaperThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (fragment.loadingLayout.getVisibility() == View.VISIBLE
                || fragment.waitLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        new Thread(new LoadThemesTask(fragment)).start();
    }
}
