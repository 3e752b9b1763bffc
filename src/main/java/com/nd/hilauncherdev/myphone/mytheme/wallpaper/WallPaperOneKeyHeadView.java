/*
 * Header view for the one-key wallpaper list that inflates its layout directly into itself, so
 * this LinearLayout becomes the parent of the inflated content; it also keeps a reference to the
 * owning list view.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dy2088.R;

final class WallPaperOneKeyHeadView extends LinearLayout {

    final WallPaperOneKeyListView owner;

    private boolean expanded = false;

    public WallPaperOneKeyHeadView(WallPaperOneKeyListView oneKeyListView, Context context) {
        super(context);
        owner = oneKeyListView;
        LayoutInflater.from(this.getContext()).inflate(R.layout.mywallpaper_theme_list_head, this);
    }

}
