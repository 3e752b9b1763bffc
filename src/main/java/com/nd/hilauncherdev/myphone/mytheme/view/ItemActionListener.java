package com.nd.hilauncherdev.myphone.mytheme.view;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ItemListAdapter;

/**
 * Told by a CommonSlidingView when one of its items is tapped.
 */
public interface ItemActionListener {

    /**
     * @param index position of the item in adapter.getItems()
     */
    void onItemClick(int index, ItemListAdapter adapter);
}
