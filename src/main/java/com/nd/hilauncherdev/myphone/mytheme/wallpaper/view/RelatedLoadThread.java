package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.app.Activity;

import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.model.ThemePageResult;
import com.nd.hilauncherdev.myphone.mytheme.util.ThemeDataLoader;

import java.util.ArrayList;

/**
 * Loads the "guess you like" wallpapers for a wallpaper: the first page of the hot wallpapers
 * without that wallpaper itself. The list goes to the view's handler (what 1).
 */
final class RelatedLoadThread extends Thread {
	final ThemeShopV6DetailRelatedView relatedView;
	private final String wallpaperId;

	RelatedLoadThread(ThemeShopV6DetailRelatedView relatedView, String wallpaperId) {
		this.relatedView = relatedView;
		this.wallpaperId = wallpaperId;
	}

	@Override
	public final void run() {
		if (!(relatedView.context instanceof Activity))
			return;
		ThemePageResult result = ThemeDataLoader.loadWallpaperThemes((Activity) relatedView.context, 1);
		ArrayList items = new ArrayList();
		if (result != null && result.items != null) {
			for (int i = 0; i < result.items.size(); i++) {
				WallpaperItem item = (WallpaperItem) result.items.get(i);
				if (item != null && (item.id == null || !item.id.equals(wallpaperId)))
					items.add(item);
			}
		}
		relatedView.handler.sendMessage(relatedView.handler.obtainMessage(1, items));
	}
}
