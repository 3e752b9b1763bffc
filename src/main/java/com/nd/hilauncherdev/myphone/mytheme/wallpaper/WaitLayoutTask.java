package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * Posted after a batch of days was added: hides the footer spinner of the load-more request and,
 * when the batch brought the ad card, also the main wait layout.
 */
final class WaitLayoutTask implements Runnable {
    final WallpaperRecommendFragment fragment;

    final boolean hideWaitLayout;

    WaitLayoutTask(WallpaperRecommendFragment fragment, boolean hideWaitLayout) {
        this.fragment = fragment;
        this.hideWaitLayout = hideWaitLayout;
    }

    @Override
    public final void run() {
        if (!fragment.alive) {
            return;
        }
        fragment.waitLayout2.setVisibility(View.GONE);
        if (hideWaitLayout) {
            fragment.waitLayout.setVisibility(View.GONE);
        }
    }
}
