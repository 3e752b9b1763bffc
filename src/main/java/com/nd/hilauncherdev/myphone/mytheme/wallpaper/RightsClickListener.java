/*
 * Shows a toast with the wallpaper_about_rights string on each click, using the AboutActivity
 * passed to the constructor as the toast's context.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.ToastUtil;

/**
 * 点击版权栏显示版权信息
 */
final class RightsClickListener implements View.OnClickListener {
	/**
	 * The held activity supplies the context for the toast.
	 */
	final AboutActivity activity;

	RightsClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.showToast(activity, R.string.wallpaper_about_rights);
	}
}
