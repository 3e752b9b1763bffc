package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * Retries a daily fetch that failed while the page was not shown: the first load again when
 * nothing is listed yet, otherwise the older days.
 */
final class RetryFetch implements Runnable {
    final RecommendHandler handler;

    RetryFetch(RecommendHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        WallpaperRecommendFragment host = handler.host;
        if (!host.alive) {
            return;
        }
        if (host.adapter == null) {
            host.showLoadingAndFetch();
        } else {
            new Thread(new LoadMoreTask(host.adapter)).start();
        }
    }
}
