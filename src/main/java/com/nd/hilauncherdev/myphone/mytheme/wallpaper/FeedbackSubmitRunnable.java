package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import com.nd.hilauncherdev.common.util.NetworkUtils;
import com.nd.hilauncherdev.myphone.mytheme.net.HttpHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台提交反馈，成功发送消息1，失败发送消息2（处理消息时会关闭进度框，所以总会发送一条）
 */
final class FeedbackSubmitRunnable implements Runnable {
	static final String SUBMIT_URL = "http://feedback.example/FeedBackSubmit.aspx";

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
		try {
			Map<String, String> form = new HashMap<String, String>();
			form.put("contact", email);
			form.put("content", content);
			form.put("version", NetworkUtils.getVersionName(activity));
			form.put("model", NetworkUtils.getDeviceModel());
			String response = HttpHelper.post(SUBMIT_URL, form, "UTF-8");
			if (response != null) {
				success = new JSONObject(response).optInt("code", -1) == 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.isSubmitting = false;
		activity.handler.sendEmptyMessage(success ? 1 : 2);
	}
}
