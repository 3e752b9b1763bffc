/*
 * Holds the views of one two-cell row of the local wallpaper list. The constructor looks each view
 * up once by id, so LocalListAdapter can rebind a recycled row without searching the view tree
 * again. The left fields show the even path index of a row and the right fields show the odd one.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy2088.R;

final class ItemHolder {
	final WallpaperLocalFragment owner;

	public RelativeLayout leftContainer;

	public RelativeLayout rightContainer;

	public MyImageView leftImage;

	public MyImageView rightImage;

	public TextView leftText;

	public TextView rightText;

	public CheckBox leftCheck;

	public CheckBox rightCheck;

	/**
	 * The view must be an inflated mywallpaper_local_list_item row, or the casts and ids will not
	 * match.
	 */
	public ItemHolder(WallpaperLocalFragment fragment, View view) {
		owner =  fragment;

		leftContainer = ((RelativeLayout) view
				.findViewById(R.id.rl_left));
		rightContainer = ((RelativeLayout) view
				.findViewById(R.id.rl_right));
		leftImage = ((MyImageView) view.findViewById(R.id.img_left));
		rightImage = ((MyImageView) view.findViewById(R.id.img_right));
		leftText = ((TextView) view.findViewById(R.id.text_left));
		rightText = ((TextView) view.findViewById(R.id.text_right));
		leftCheck = ((CheckBox) view.findViewById(R.id.img_left_ck));
		rightCheck = ((CheckBox) view.findViewById(R.id.img_right_ck));
	}
}
