/*
 * Only dismisses the upgrade dialog and starts no download; a null dialog is skipped.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.DialogInterface;

/**
 * 升级对话框的"取消"按钮
 */
final class CancelUpgradeClickListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;

	CancelUpgradeClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
