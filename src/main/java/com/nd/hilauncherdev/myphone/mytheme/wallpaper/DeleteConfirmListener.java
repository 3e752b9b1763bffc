/*
 * The dialog is dismissed before startDelete is called, so the confirmation is closed before the
 * delete begins.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.DialogInterface;

/**
 * 删除确认对话框的"确定"：关闭对话框并开始删除
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MyPhoneLocalImagePreviewActivity activity;

	DeleteConfirmListener(MyPhoneLocalImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		MyPhoneLocalImagePreviewActivity.startDelete(activity);
	}
}
