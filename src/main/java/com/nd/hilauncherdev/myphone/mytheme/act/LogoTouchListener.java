/*
 * Consumes every touch on the bottom logo by returning true, so the event never reaches the splash
 * image's own touch handling.
 */
package com.nd.hilauncherdev.myphone.mytheme.act;

import android.view.MotionEvent;
import android.view.View;

/**
 * 底部logo: 吞掉触摸事件, 不让其落到启动图上
 */
final class LogoTouchListener implements View.OnTouchListener
{
	private final SplashActivity activity;

	LogoTouchListener(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
