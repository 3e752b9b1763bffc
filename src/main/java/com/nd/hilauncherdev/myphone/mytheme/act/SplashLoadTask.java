/*
 * Runnable that calls SplashActivity.loadSplashAd with the held activity and view, on whatever
 * thread runs it.
 */
package com.nd.hilauncherdev.myphone.mytheme.act;

import android.view.View;

/**
 * 后台查找并下载启动图
 */
final class SplashLoadTask implements Runnable
{
	private final SplashActivity activity;
	private final View loadView;

	SplashLoadTask(SplashActivity activity, View view)
	{
		this.activity = activity;
		this.loadView = view;
	}

	@Override
	public final void run()
	{
		SplashActivity.loadSplashAd(activity, loadView);
	}
}
