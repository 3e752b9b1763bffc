package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

/**
 * Told by the banner's sliding view when a screen becomes current. At the last screen the
 * auto-slide turns back (slides right), at the first it slides left again, and the next
 * auto-slide is re-armed.
 */
public class SlidingListener {
	final BannerView bannerView;

	public SlidingListener(BannerView bannerView) {
		this.bannerView = bannerView;
	}

	public void onScreenChanged(int screen, int count) {
		if (screen >= count - 1)
			bannerView.slideLeft = false;
		else if (screen <= 0)
			bannerView.slideLeft = true;
		bannerView.resumeAutoSlide();
	}
}
