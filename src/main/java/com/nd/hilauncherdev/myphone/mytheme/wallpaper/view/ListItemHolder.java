/*
 * Caches the child views of one two-column row of the wallpaper list so the adapter can rebind a
 * recycled row without repeating the lookups. The adapter stores the holder as the row view's tag.
 * The left fields show item 2p of row p and the right fields show item 2p+1.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy2088.R;

final class ListItemHolder {

    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public MyImageView leftImage;
    public MyImageView rightImage;
    public TextView leftText;
    public TextView rightText;
    public CheckBox leftCheckBox;
    public CheckBox rightCheckBox;

    /**
     * The adapter that created this holder.
     */
    final WallpaperListAdapter adapter;

    /**
     * The view must come from a layout that contains all eight ids with these view types, or the
     * casts fail.
     */
    public ListItemHolder(WallpaperListAdapter adapter, View view) {
        this.adapter = adapter;
        this.leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
        this.rightLayout = (RelativeLayout) view.findViewById(R.id.rl_right);
        this.leftImage = (MyImageView) view.findViewById(R.id.img_left);
        this.rightImage = (MyImageView) view.findViewById(R.id.img_right);
        this.leftText = (TextView) view.findViewById(R.id.text_left);
        this.rightText = (TextView) view.findViewById(R.id.text_right);
        this.leftCheckBox = (CheckBox) view.findViewById(R.id.img_left_ck);
        this.rightCheckBox = (CheckBox) view.findViewById(R.id.img_right_ck);
    }
}
