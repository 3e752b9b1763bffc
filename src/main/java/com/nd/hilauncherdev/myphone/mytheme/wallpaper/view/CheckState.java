package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * The check mark of one local wallpaper; it starts unchecked.
 */
final class CheckState {
	final WallpaperLocalFragment owner;

	boolean checked = false;

	CheckState(WallpaperLocalFragment fragment) {
		this.owner = fragment;
	}
}
