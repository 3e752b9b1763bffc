/*
 * Back button in the feedback reply screen's title bar: finishes the activity it was built with.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * 标题栏返回按钮：关闭界面
 */
final class FeedbackReplyBackListener implements View.OnClickListener {
	final FeedbackReplyActivity activity;

	FeedbackReplyBackListener(FeedbackReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
