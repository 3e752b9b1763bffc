package com.nd.hilauncherdev.myphone.mytheme.domain;

/**
 * 选择某一项后的回调
 */
public interface ItemSelectCallback extends SelectionCallback {
    void onItemSelected(WallpaperItem2 item);
}
