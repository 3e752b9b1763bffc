package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * What a touch on the crop window is doing: nothing, moving the window, or resizing it by an
 * edge.
 */
enum DragMode {
    None, Move, Grow
}
