package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * The banner now has a single item: there is nothing to slide to, so auto-slide stops and the
 * first screen is shown.
 */
final class SingleItemTask implements Runnable {
	final BannerView bannerView;

	SingleItemTask(BannerView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public final void run() {
		bannerView.pauseAutoSlide();
		bannerView.autoSlideEnabled = false;
		bannerView.slideLeft = true;
		bannerView.slidingView.snapToScreen(0);
	}
}
