/*
 * Built with the AboutActivity it serves, and reads that activity's state on each message.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.myphone.mytheme.util.UpdateConfig;

import java.util.ArrayList;

/**
 * 关于界面的Handler: 接收UpdateChecker.checkForUpdate的结果
 * (what=1, arg1=versionCode, obj={versionName, fileUrl, content}), 记入UpdateConfig
 * (点通知栏重新打开升级对话框时使用) 并弹出升级对话框。
 * UpdateChecker的"已是最新版本"提示以Runnable形式post到这里。
 */
final class AboutHandler extends Handler {
	final AboutActivity activity;

	AboutHandler(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other messages are ignored, and so are results that arrive after the activity began
		// finishing, so no dialog opens on a closing screen.
		if (msg.what == 1 && msg.obj instanceof ArrayList && !activity.isFinishing()) {
			ArrayList list = (ArrayList) msg.obj;
			// The argument order differs from the list order: save takes fileUrl before
			// versionName, while the dialog takes versionName, versionCode, fileUrl, content.
			UpdateConfig.getInstance(activity).save((String) list.get(1), (String) list.get(0), msg.arg1, (String) list.get(2));
			activity.showUpdateDialog(activity, (String) list.get(0), msg.arg1, (String) list.get(1), (String) list.get(2));
		}
	}
}
