package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * Posted after a page was added to the hot list: requests the images of the rows on screen.
 */
final class ListRefreshedTask implements Runnable {
    final WallpaperThemeFragment fragment;

    ListRefreshedTask(WallpaperThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.adapter != null) {
            fragment.adapter.scheduleLoad();
        }
    }
}
