package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * Loads the days before the ones shown, on the thread started by loadMoreIfNeeded. The result
 * comes back through the fragment's handler (what=2), which moves currentDate on.
 */
final class LoadMoreTask implements Runnable {
    final DailyWallpaperAdapter adapter;

    /**
     * Built on the UI thread: hasMore is cleared here, so further scroll events start no second
     * load of the same days. The handler sets it again when the result arrives.
     */
    LoadMoreTask(DailyWallpaperAdapter adapter) {
        this.adapter = adapter;
        adapter.owner.hasMore = false;
    }

    @Override
    public final void run() {
        WallpaperRecommendFragment owner = adapter.owner;
        owner.loadRecommendData(owner.currentDate, false);
    }
}
