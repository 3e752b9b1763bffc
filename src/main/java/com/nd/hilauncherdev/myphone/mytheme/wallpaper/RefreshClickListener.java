package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * Retry button of the daily tab's error view: fetches the daily groups again.
 */
final class RefreshClickListener implements View.OnClickListener {
    final WallpaperRecommendFragment fragment;

    RefreshClickListener(WallpaperRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showLoadingAndFetch();
    }
}
