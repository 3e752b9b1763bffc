/*
 * About entry in the left menu: starts AboutActivity through the fragment's ctx, which must be set
 * before the click.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.view.View;

/**
 * 菜单"关于"
 */
final class AboutMenuClickListener implements View.OnClickListener {
	final MenuLeftFragment fragment;

	AboutMenuClickListener(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.ctx.startActivity(new Intent(fragment.ctx, AboutActivity.class));
	}
}
