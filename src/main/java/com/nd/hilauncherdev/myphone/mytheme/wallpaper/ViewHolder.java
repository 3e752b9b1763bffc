package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.nd.hilauncherdev.myphone.mytheme.view.DailyWallpaperView;

/**
 * Row holder of the daily list, kept as the row's tag.
 */
final class ViewHolder {
    final WallpaperRecommendFragment owner;

    DailyWallpaperView view;

    ViewHolder(WallpaperRecommendFragment owner) {
        this.owner = owner;
    }
}
