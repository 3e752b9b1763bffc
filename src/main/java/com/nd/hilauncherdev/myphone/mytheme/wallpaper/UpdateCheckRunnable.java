/*
 * Runs an update check on a worker thread unless the thread was already interrupted.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.nd.hilauncherdev.myphone.mytheme.util.update.UpdateChecker;

/**
 * 后台检测更新，结果发给activity.handler；结束后清除检测标志
 */
final class UpdateCheckRunnable implements Runnable {
	final AboutActivity activity;

	UpdateCheckRunnable(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// 被中断(界面已销毁)时不再检测
			if (!Thread.currentThread().isInterrupted()) {
				UpdateChecker.checkForUpdate(activity, activity.handler);
			}
		} finally {
			// This runs in finally, so the checking state is reset even when the check throws or
			// is skipped.
			AboutActivity.resetChecking(activity);
		}
	}
}
