/*
 * Ends a shown splash: removes the activity's pending timeout task from its handler, then finishes
 * the activity unless it is already finishing.
 */
package com.nd.hilauncherdev.myphone.mytheme.act;

/**
 * 启动图显示完毕: 关闭启动页
 */
final class SplashAdEndTask implements Runnable
{
	private final SplashActivity activity;

	SplashAdEndTask(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.handler.removeCallbacks(activity.timeoutTask);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
