/*
 * My feedback button in the title bar: hands off to the static openReplyList on FeedbackActivity.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

/**
 * 标题栏"我的反馈"按钮：打开反馈回复列表
 */
final class HostFeedbackClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	HostFeedbackClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FeedbackActivity.openReplyList(activity);
	}
}
