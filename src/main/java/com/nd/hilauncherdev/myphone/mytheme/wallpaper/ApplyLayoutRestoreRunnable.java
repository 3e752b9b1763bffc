/*
 * Enables the preview activity's apply button again when run; does nothing when the activity has
 * no apply layout.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * 恢复"应用"按钮
 */
final class ApplyLayoutRestoreRunnable implements Runnable {
	final MyPhoneLocalImagePreviewActivity activity;

	ApplyLayoutRestoreRunnable(MyPhoneLocalImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.applyLayout != null) {
			activity.applyLayout.setEnabled(true);
		}
	}
}
