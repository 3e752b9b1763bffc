package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

/**
 * Requests the thumbnails of the rows on screen once the list has bound a new page. lastIndex is
 * the last index of that page (-1 for an empty one); rows further down that are already on
 * screen are included too.
 */
final class LoadVisibleImagesRunnable implements Runnable {
	final WallPaperListFragment fragment;

	final int lastIndex;

	LoadVisibleImagesRunnable(WallPaperListFragment fragment, int lastIndex) {
		this.fragment = fragment;
		this.lastIndex = lastIndex;
	}

	@Override
	public final void run() {
		if (!fragment.isAttached || fragment.listView == null) {
			return;
		}
		int first = fragment.listView.getFirstVisiblePosition();
		int last = Math.max(lastIndex, fragment.listView.getLastVisiblePosition());
		fragment.loadVisibleImages(first, last);
	}
}
