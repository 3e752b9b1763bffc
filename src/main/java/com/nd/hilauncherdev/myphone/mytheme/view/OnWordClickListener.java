package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * Told by a HotwordCloudView which word was tapped.
 */
public interface OnWordClickListener {

    void onWordClick(String word);
}
