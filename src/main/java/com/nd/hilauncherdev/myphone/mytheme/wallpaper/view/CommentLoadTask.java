package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;

/**
 * Loads the comments of the detail's comment page. The app's servers offer no comment list, so
 * there is nothing to fetch: the task goes back to the UI thread (posting itself once) and hides
 * the empty comment area.
 */
final class CommentLoadTask implements Runnable {
	final ThemeShopV6DetailCommentView commentView;
	private boolean onUiThread = false;

	CommentLoadTask(ThemeShopV6DetailCommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public final void run() {
		if (!onUiThread) {
			onUiThread = true;
			commentView.post(this);
			return;
		}
		if (commentView.commentContainer != null) {
			commentView.commentContainer.removeAllViews();
			commentView.commentContainer.setVisibility(View.GONE);
		}
	}
}
