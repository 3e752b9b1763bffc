package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * A saved local copy of an online list image arrived: the cell still showing its placeholder
 * carries the sized key of the local path as tag.
 */
final class SizedImageCallback extends ImageCallback {

	SizedImageCallback(WallpaperListAdapter adapter) {
		super(adapter);
	}
}
