package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 关于界面的Handler: 接收UpdateChecker.checkForUpdate的结果
 * (what=1, arg1=versionCode, obj={versionName, fileUrl, content})并弹出升级对话框。
 * UpdateChecker的"已是最新版本"提示以Runnable形式post到这里。
 */
final class AboutHandler extends Handler {
	final AboutActivity activity;

	AboutHandler(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj instanceof ArrayList && !activity.isFinishing()) {
			ArrayList list = (ArrayList) msg.obj;
			activity.showUpdateDialog(activity, (String) list.get(0), msg.arg1, (String) list.get(1), (String) list.get(2));
		}
		AboutActivity.resetChecking(activity);
	}
}
