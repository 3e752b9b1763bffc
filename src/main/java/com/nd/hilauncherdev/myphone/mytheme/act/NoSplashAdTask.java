/*
 * Closes the splash activity when there is no splash image, skipping finish if the activity is
 * already finishing.
 */
package com.nd.hilauncherdev.myphone.mytheme.act;

/**
 * 没有启动图: 关闭启动页
 */
final class NoSplashAdTask implements Runnable
{
	private final SplashActivity activity;

	NoSplashAdTask(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
