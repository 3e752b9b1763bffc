package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * Slides the banner one screen, then schedules the next slide.
 */
final class AutoSlideTask implements Runnable {
	final BannerView bannerView;

	AutoSlideTask(BannerView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public final void run() {
		BannerView.autoSlide(bannerView);
		bannerView.resumeAutoSlide();
	}
}
