package com.nd.hilauncherdev.myphone.mytheme.act;

/**
 * 启动页超时结束: 没有显示启动图时关闭启动页
 */
final class SplashTimeoutTask implements Runnable
{
	private final SplashActivity activity;

	SplashTimeoutTask(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// A shown splash image ends through SplashAdEndTask after its own duration.
		if (!activity.splashShown && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
