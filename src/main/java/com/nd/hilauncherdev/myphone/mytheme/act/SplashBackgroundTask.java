/*
 * Runs on the splash handler once the ad image is on disk. It decodes the image into the target
 * view's background, records a show event, attaches the touch listener for the ad item and starts
 * the loading animation.
 */
package com.nd.hilauncherdev.myphone.mytheme.act;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.analytics.client.stat.StatTracker;
import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BitmapSizeUtil;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

/**
 * 启动页面背景加载
 */
final class SplashBackgroundTask implements Runnable
{
	private final View targetView;
	private final WallpaperItem wallpaperItem;
	private final String imagePath;
	final SplashActivity splashActivity;
	
	SplashBackgroundTask(SplashActivity activity, String path , View view,WallpaperItem item)
	{
	 	splashActivity=activity;
		imagePath =path;
		targetView =view;
		wallpaperItem=item;
	}

	@Override
	public final void run()
	{
		Drawable drawable = BitmapSizeUtil.loadDrawable(imagePath);

		targetView.setBackgroundDrawable(drawable);
		
		//统计
		StatTracker.onShow(splashActivity,41010001);
				
		//点击事件 
		targetView.setOnTouchListener(new SplashAdTouchListener(this,wallpaperItem,targetView));
				
		//启动动画
		Animation animation= AnimationUtils.loadAnimation(splashActivity.getApplicationContext(), R.anim.themeshop_loading);
		// Uses item.duration, the same delay loadSplashAd gives the end task, so the animation
		// lasts as long as the ad is shown.
		animation.setDuration((int)wallpaperItem.duration);
		targetView.startAnimation(animation);
	}
}
