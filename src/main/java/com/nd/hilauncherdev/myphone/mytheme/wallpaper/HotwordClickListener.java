package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.view.OnWordClickListener;

/**
 * A tapped hotword becomes the keyword and is searched at once. Taps right after the cloud was
 * redrawn are ignored, as the words may have moved under the finger.
 */
final class HotwordClickListener implements OnWordClickListener {
    final OnlineSearchWallPaperActivity activity;

    HotwordClickListener(OnlineSearchWallPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWordClick(String word) {
        if (activity.isHotwordRefreshing() || word == null || word.length() == 0) {
            return;
        }
        activity.searchInput.setText(word);
        activity.keyword = word;
        activity.cleanButton.setVisibility(View.VISIBLE);
        activity.search(activity.modeSearch, true);
    }
}
