package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.widget.ImageView;

/**
 * Views of one "guess you like" cell.
 */
final class GuessLikeHolder {
	final ThemeShopV6DetailRelatedView relatedView;

	ImageView imageView;

	GuessLikeHolder(ThemeShopV6DetailRelatedView relatedView) {
		this.relatedView = relatedView;
	}
}
