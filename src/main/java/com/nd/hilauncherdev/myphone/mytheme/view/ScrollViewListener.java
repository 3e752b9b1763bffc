package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * Told by a MainScrollView when it scrolls. Implementers that do not care need not override it.
 */
public interface ScrollViewListener {

    default void onScrollChanged(MainScrollView view, int x, int y, int oldX, int oldY) {
    }
}
