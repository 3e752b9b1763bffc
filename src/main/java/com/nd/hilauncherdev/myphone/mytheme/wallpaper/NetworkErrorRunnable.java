/*
 * Shows a failed wallpaper page load in WallPaperListFragment. On the first page it marks the
 * fragment ready to load again and swaps the loading view for the error layout. On later pages it
 * only hides the second wait layout. A network-problem toast follows in both cases.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.ToastUtil;

final class NetworkErrorRunnable implements Runnable {
	final WallPaperListFragment fragment;

	NetworkErrorRunnable(WallPaperListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (this.fragment.firstPage) {
			this.fragment.loadReady = true;
			this.fragment.waitLayout.setVisibility(View.GONE);
			this.fragment.networkErrorLayout.setVisibility(View.VISIBLE);
		} else {
			this.fragment.waitLayout2.setVisibility(View.GONE);
		}
		ToastUtil.showToast(this.fragment.activity,
				R.string.theme_wallpaper_txt_network_problem);
	}
}
