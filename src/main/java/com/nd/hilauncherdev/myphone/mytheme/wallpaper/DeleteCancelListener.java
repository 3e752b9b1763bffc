/*
 * Cancel button of the delete confirmation: only dismisses the dialog, skipping a null one, so no
 * file is deleted.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.DialogInterface;

/**
 * 删除确认对话框的"取消"
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final MyPhoneLocalImagePreviewActivity activity;

	DeleteCancelListener(MyPhoneLocalImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
