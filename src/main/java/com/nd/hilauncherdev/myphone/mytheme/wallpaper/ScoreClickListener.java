/*
 * Menu entry that opens this app's page in an app store, using the package name taken from the
 * fragment's context.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * 菜单"评分"：打开应用市场中本应用的页面
 */
final class ScoreClickListener implements View.OnClickListener {
	final MenuLeftFragment fragment;

	ScoreClickListener(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A market: URI with the package id opens the details page in whichever app handles that
		// scheme.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fragment.ctx.getPackageName()));
		// NEW_TASK lets the store start as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			fragment.ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app handles the market scheme, a toast is shown instead.
			Toast.makeText(fragment.ctx, "没有找到应用市场", Toast.LENGTH_SHORT).show();
		}
	}
}
