/*
 * Tapping the version row of the about screen hands off to AboutActivity.checkUpdate with this
 * activity.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * 点击版本栏检测更新
 */
final class VersionClickListener implements View.OnClickListener {
	final AboutActivity activity;

	VersionClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AboutActivity.checkUpdate(activity);
	}
}
