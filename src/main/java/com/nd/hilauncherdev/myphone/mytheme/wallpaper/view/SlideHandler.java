package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Slides the banner on request: what SLIDE_LEFT shows the next screen, SLIDE_RIGHT the previous
 * one.
 */
final class SlideHandler extends Handler {
	static final int SLIDE_LEFT = 1;
	static final int SLIDE_RIGHT = 2;

	final BannerSlidingView slidingView;

	SlideHandler(BannerSlidingView slidingView) {
		super(Looper.getMainLooper());
		this.slidingView = slidingView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == SLIDE_LEFT)
			slidingView.slideLeft();
		else if (msg.what == SLIDE_RIGHT)
			slidingView.slideRight();
	}
}
