package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ItemListener;

/**
 * The result list reached its end: loads the next page of the current keyword (SearchTask moved
 * the page counter on). Nothing happens in hot mode or while a search runs.
 */
final class SearchListListener implements ItemListener {
    final OnlineSearchWallPaperActivity activity;

    SearchListListener(OnlineSearchWallPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (activity.searching || activity.mode != activity.modeSearch
                || activity.searchAdapter.isPaused()) {
            return;
        }
        activity.waitLayout.setVisibility(View.VISIBLE);
        activity.search(activity.modeSearch, false);
    }
}
