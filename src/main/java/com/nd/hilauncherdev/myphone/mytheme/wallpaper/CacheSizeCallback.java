/*
 * Saves the wallpaper cache size picked from a selection list. A null or empty pick falls back to
 * "50". When the pick differs from the stored size, the "delete_one_key_wpaper" flag is set. The
 * new size is then saved and shown in sizeText.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.SelectionCallback;
import com.nd.hilauncherdev.myphone.mytheme.domain.SelectionItem;

/**
 * 缓存文件大小回调
 */
final class CacheSizeCallback implements SelectionCallback {

	final SwapWallpaperSettingActivity activity;

	CacheSizeCallback(SwapWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(SelectionItem item) {
		// The default is written back into the item itself, so later steps and the caller see
		// "50".
		if (item.value == null || item.value.equals(""))
			item.value = "50";
		// The old value is read before the new one is saved. For example, stored "50" and picked
		// "100" sets the delete flag, while picking "50" again does not.
		this.activity.sizeLabel = this.activity.prefs.getString("wallpaper_cache_size",
				"50");
		if (!this.activity.sizeLabel.equals(item.value))
			this.activity.prefs.saveBoolean("delete_one_key_wpaper", true);
		this.activity.prefs.saveString("wallpaper_cache_size", item.value);
		this.activity.sizeText
				.setText(String
						.format(this.activity.context.getResources().getString(
								R.string.swap_wallpaper_cache_message_size),
								new Object[] { item.value }));
	}
}
