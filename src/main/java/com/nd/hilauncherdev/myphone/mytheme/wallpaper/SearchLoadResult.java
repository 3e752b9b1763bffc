package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

import java.util.ArrayList;

/**
 * What OnlineSearchWallPaperActivity.loadData got: hotwords or one page of results.
 */
final class SearchLoadResult {
    final OnlineSearchWallPaperActivity activity;

    boolean success = false;

    /** 99 when the page is the first one, so the shown results are replaced. */
    int clearFlag = 0;

    /** 999 when the server said this is the last page. */
    int endFlag = 0;

    ArrayList<WallpaperItem> items;

    SearchLoadResult(OnlineSearchWallPaperActivity activity) {
        this.activity = activity;
    }
}
