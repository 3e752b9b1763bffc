package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * Worker-thread body of the hot tab: loads the page at the fragment's pageIndex.
 */
final class LoadThemesTask implements Runnable {
    final WallpaperThemeFragment fragment;

    LoadThemesTask(WallpaperThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadThemePage(fragment.pageIndex);
    }
}
