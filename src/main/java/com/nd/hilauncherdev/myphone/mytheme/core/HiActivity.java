/*
 * Base activity that reports page resume and pause to StatService after the framework callbacks;
 * any exception from these calls is printed and swallowed, so the lifecycle goes on.
 */
package com.nd.hilauncherdev.myphone.mytheme.core;

import android.app.Activity;

import com.baidu.mobstat.StatService;

/**
 * 基础Activity: 页面统计
 * (onCreate 不设置内容, 子类在 super.onCreate 之后调用 requestWindowFeature)
 */
public abstract class HiActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		try {
			StatService.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			StatService.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
