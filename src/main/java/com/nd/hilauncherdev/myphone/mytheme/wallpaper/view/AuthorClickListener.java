package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.OnlineSearchWallPaperActivity;

/**
 * A tap on the author line opens the wallpaper search, where the author's works can be found.
 */
final class AuthorClickListener implements View.OnClickListener {
	final ThemeShopV6DetailView detailView;

	AuthorClickListener(ThemeShopV6DetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(detailView.getContext(), OnlineSearchWallPaperActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		detailView.getContext().startActivity(intent);
	}
}
