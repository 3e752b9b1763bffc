/*
 * Feedback entry in the left menu: starts FeedbackActivity through the fragment's ctx, which must
 * be set before the click.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.view.View;

/**
 * 菜单"反馈"
 */
final class FeedbackMenuClickListener implements View.OnClickListener {
	final MenuLeftFragment fragment;

	FeedbackMenuClickListener(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.ctx.startActivity(new Intent(fragment.ctx, FeedbackActivity.class));
	}
}
