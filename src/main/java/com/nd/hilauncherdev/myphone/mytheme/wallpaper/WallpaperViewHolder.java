/*
 * Holds the views of one two-cell one-key wallpaper row, looked up once by id when the row is
 * inflated, together with the two items currently bound to that row.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

final class WallpaperViewHolder {

    final WallPaperOneKeyListView owner;

    public RelativeLayout leftContainer;

    public RelativeLayout rightContainer;

    public ImageView leftImage;

    public ImageView rightImage;

    public ImageView leftCheck;

    public ImageView rightCheck;

    /**
     * Set by the adapter while binding; when a cell is made invisible, its field keeps the
     * previous item.
     */
    public WallpaperItem leftItem;

    public WallpaperItem rightItem;


    public WallpaperViewHolder(WallPaperOneKeyListView oneKeyListView, View view) {
        owner = oneKeyListView;
        leftContainer = (RelativeLayout) view.findViewById(R.id.rl_left);
        rightContainer = (RelativeLayout) view.findViewById(R.id.rl_right);
        leftImage = (ImageView) view.findViewById(R.id.img_left);
        rightImage = (ImageView) view.findViewById(R.id.img_right);
        leftCheck = (ImageView) view.findViewById(R.id.img_left_ck);
        rightCheck = (ImageView) view.findViewById(R.id.img_right_ck);
    }

}
