/*
 * Receives the item the user picked in a selection dialog.
 */
package com.nd.hilauncherdev.myphone.mytheme.domain;

/**
 * 选择对话框的回调
 */
public interface SelectionCallback {
    void onItemSelected(SelectionItem item);
}
