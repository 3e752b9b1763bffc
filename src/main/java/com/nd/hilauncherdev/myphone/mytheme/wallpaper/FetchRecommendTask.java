package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * First load of the daily tab, run off the UI thread: the groups from currentDate back three
 * days, with the banner, the ad card and the client config. Results go to the fragment's handler.
 */
final class FetchRecommendTask implements Runnable {
    final WallpaperRecommendFragment fragment;

    FetchRecommendTask(WallpaperRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadRecommendData(fragment.currentDate, true);
    }
}
