/*
 * Opens the splash image's link on a tap: only ACTION_UP calls SplashActivity.onSplashAdClick,
 * with the background task's activity, the view's context and the item.
 */
package com.nd.hilauncherdev.myphone.mytheme.act;

import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

/**
 * 点击启动图: 打开其链接
 */
final class SplashAdTouchListener implements View.OnTouchListener
{
	private final SplashBackgroundTask task;
	private final WallpaperItem item;
	private final View view;

	SplashAdTouchListener(SplashBackgroundTask task, WallpaperItem item, View view)
	{
		this.task = task;
		this.item = item;
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP) {
			SplashActivity.onSplashAdClick(task.splashActivity, view.getContext(), item);
		}
		// Returning true for every action consumes the whole gesture, so down and move events are
		// swallowed as well.
		return true;
	}
}
