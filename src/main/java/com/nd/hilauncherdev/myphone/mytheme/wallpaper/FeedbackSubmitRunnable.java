/*
 * Called on a worker thread; it reports the result to the activity's handler as message 1 or 2.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * 后台提交反馈，成功发送消息1，失败发送消息2（处理消息时会关闭进度框，所以总会发送一条）
 */
final class FeedbackSubmitRunnable implements Runnable {
	final FeedbackActivity activity;
	private final String content;
	private final String email;

	FeedbackSubmitRunnable(FeedbackActivity activity, String content, String email) {
		this.activity = activity;
		this.content = content;
		this.email = email;
	}

	@Override
	public void run() {
		activity.isSubmitting = true;
		boolean success = false;
		// An exception from submit counts as failure, so message 2 is sent and isSubmitting is
		// still cleared.
		try {
			success = activity.helper.submit(content, email);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.isSubmitting = false;
		activity.handler.sendEmptyMessage(success ? 1 : 2);
	}
}
