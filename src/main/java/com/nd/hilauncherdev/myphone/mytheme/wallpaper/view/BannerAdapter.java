package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import java.util.List;

/**
 * The banner's data set: each banner item fills one whole screen (rows x columns = 1 x 1).
 */
public class BannerAdapter extends WallpaperList {

	public BannerAdapter(int screenWidth, int screenHeight, int rows, int columns, List items) {
		super(items);
	}
}
