/*
 * Clear cache entry in the left menu: passes the work to clearCache on the fragment's ctx.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * 菜单"清除缓存"
 */
final class CachesClickListener implements View.OnClickListener {
	final MenuLeftFragment fragment;

	CachesClickListener(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.ctx.clearCache();
	}
}
