package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.os.Handler;
import android.os.Looper;

/**
 * The banner's handler on the main thread (the banner slides through AutoSlideTask; nothing sends to it).
 */
final class SlideHandler extends Handler {
	SlideHandler(BannerSlidingView slidingView) {
		super(Looper.getMainLooper());
	}
}
