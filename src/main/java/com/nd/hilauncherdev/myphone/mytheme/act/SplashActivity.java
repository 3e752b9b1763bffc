/*
 * Shows a full-screen splash while a background load runs, with a 2.5 second timeout as fallback.
 * If the loaded list holds a type-7 item, its image becomes the view background and an end task is
 * scheduled after the item's duration. If not, the timeout is swapped for a one-second no-ad task.
 * Back presses are swallowed, and finishOnResume decides whether returning from an ad's action
 * ends the splash.
 */
package com.nd.hilauncherdev.myphone.mytheme.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.analytics.client.stat.StatTracker;
import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.common.util.BitmapSizeUtil;
import com.nd.hilauncherdev.common.util.StringUtil;
import com.nd.hilauncherdev.myphone.mytheme.core.HiActivity;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.data.ThemePack;
import com.nd.hilauncherdev.myphone.mytheme.util.ActionLauncher;
import com.nd.hilauncherdev.myphone.mytheme.util.ThemeListLoader;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

import java.io.File;
import java.util.Iterator;

/**
 * 启动界面
 */
public class SplashActivity extends HiActivity {
	
	public static ThemePack themeInfo;
	/**
	 * Built while the activity is constructed on the UI thread, so tasks posted to it run on the
	 * UI thread and may touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Set by onSplashAdClick when an ad action is expected to leave this screen; onResume reads it
	 * to close the splash on return.
	 */
	boolean finishOnResume = false;
	boolean splashShown = false;
	
	Runnable timeoutTask = new SplashTimeoutTask(this);
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// requestWindowFeature must come before setContentView, otherwise the platform throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_v6_splash);

	    //统计
		StatTracker.onStart(this, 41010001);

    	View loadView = findViewById(R.id.loading_image);
    	
    	//开启一个后台任务
    	BackgroundRunner.execute( new SplashLoadTask(this,loadView));
    	
    	findViewById(R.id.bottom_logo).setOnTouchListener(new LogoTouchListener(this));
    	
    	// The 2.5 second fallback; loadSplashAd cancels it only when no type-7 item is found.
    	handler.postDelayed(timeoutTask, 2500);
    }

	/**
	 * Closes the statistics session opened with the same id in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//统计
		StatTracker.onEnd(SplashActivity.this, 41010001);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Consuming Back keeps the user from leaving before the splash tasks finish.
			case KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// True only after an ad action launched and was not a download action, so coming back from
		// its target ends the splash.
		if (finishOnResume) {
			finish();
		}
	}

	/**
	 * 处理启动图点击：下载类链接改写后打开，打开失败时提示
	 */
	static void onSplashAdClick(SplashActivity activity, Context context, WallpaperItem item) {
		// A null item does nothing; otherwise the click is recorded with item.id even when no
		// action URL is set.
		if (item != null) {
			StatTracker.onEvent(context, 41010001, item.id);
			if (!StringUtil.isEmpty(item.actionUrl)) {
				// Assume the launch leaves this screen; the two branches below clear the flag when
				// the splash should stay.
				activity.finishOnResume = true;
				if (item.actionUrl.contains("action.themeshop.theme.download")
						|| item.actionUrl.contains("action.themeshop.module.download")) {
					String url = item.actionUrl;
					// The rewrite is stored back into the item, so it persists; the check for the
					// service form keeps a repeated click from adding the suffix twice, and
					// replace rewrites every occurrence.
					item.actionUrl = url != null && url.contains("zm91txwd20141231") && !url.contains("zm91txwd20141231service")
							? url.replace("zm91txwd20141231", "zm91txwd20141231service") : url;
					activity.finishOnResume = false;
				}
				// When launching fails, a short toast is shown and the splash stays up.
				if (!ActionLauncher.launch(context, item.actionUrl)) {
					Toast.makeText(context, "\u5148\u5b89\u88c5Acme\u5e94\u7528\uff0c\u518d\u6765\u70b9\u51fb\u5427~", Toast.LENGTH_SHORT)
							.show();
					activity.finishOnResume = false;
				}
			}
		}
	}

	/**
	 * 查找类型为7的启动图，找到则显示，否则延时结束启动页
	 */
	static void loadSplashAd(SplashActivity activity, View view) {
		// Replaces any pack stored earlier in the shared static field.
		themeInfo = ThemeListLoader.load(activity, "7");
		Iterator iterator = themeInfo.items.iterator();
		WallpaperItem item;
		// Stops at the first item whose type is 7; an empty list or one without such an item
		// leaves item null.
		do {
			if (!iterator.hasNext()) {
				item = null;
				break;
			}
			item = (WallpaperItem) iterator.next();
		} while (item.type != 7);
		if (item == null) {
			// Without an ad, the 2.5 second timeout is replaced by a one-second task, shortening
			// the wait.
			activity.handler.removeCallbacks(activity.timeoutTask);
			activity.handler.postDelayed(new NoSplashAdTask(activity), 1000L);
		} else {
			String imagePath = AsyncImageLoader.getCacheFilePath(item.imageUrl);
			// Reuses an image already in the cache directory; otherwise it is downloaded on the
			// calling thread before anything is posted.
			if (!new File(imagePath).exists()) {
				BitmapSizeUtil.download(item.imageUrl, imagePath);
			}
			activity.splashShown = true;
			// The timeout task stays queued in this branch; the background is shown at once and
			// the end task runs after item.duration milliseconds.
			activity.handler.post(new SplashBackgroundTask(activity, imagePath, view, item));
			activity.handler.postDelayed(new SplashAdEndTask(activity), item.duration);
		}
	}
    
}
