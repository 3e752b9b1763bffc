/*
 * Positive button of the upgrade dialog. It dismisses the dialog and passes the version name,
 * version code and download address it was built with to UpdateChecker.downloadApk.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.myphone.mytheme.util.update.UpdateChecker;

/**
 * 升级对话框的"升级"按钮：关闭对话框并下载新版本APK
 */
final class UpgradeClickListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;
	/**
	 * The download uses this context, not the activity field.
	 */
	private final Context context;
	private final String versionName;
	private final int versionCode;
	private final String updateUrl;

	UpgradeClickListener(AboutActivity activity, Context context, String versionName, int versionCode, String updateUrl) {
		this.activity = activity;
		this.context = context;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.updateUrl = updateUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed only when one was passed, but the download starts either way.
		if (dialog != null) {
			dialog.dismiss();
		}
		UpdateChecker.downloadApk(context, versionName, versionCode, updateUrl);
	}
}
