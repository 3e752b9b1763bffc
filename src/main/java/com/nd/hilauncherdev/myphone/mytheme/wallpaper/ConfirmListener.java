/*
 * Reaches the feedback activity through the FeedbackResultHandler; the dialog is dismissed before
 * the activity finishes.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.DialogInterface;

/**
 * 反馈提交成功对话框的"确定"：关闭对话框并退出反馈界面
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
	final FeedbackResultHandler handler;

	ConfirmListener(FeedbackResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		handler.activity.finish();
	}
}
