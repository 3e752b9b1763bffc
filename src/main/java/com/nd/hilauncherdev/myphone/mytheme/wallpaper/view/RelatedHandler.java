/*
 * Runs on the main looper, so the "guess you like" grid is updated on the UI thread. A message
 * with what 1 and a list stores the list on the view, gives it to the adapter, attaches the
 * adapter to the grid when needed and redraws the grid.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Shows the "guess you like" wallpapers loaded by RelatedLoadThread (what 1, obj the list).
 */
final class RelatedHandler extends Handler {
	final ThemeShopV6DetailRelatedView relatedView;

	RelatedHandler(ThemeShopV6DetailRelatedView relatedView) {
		super(Looper.getMainLooper());
		this.relatedView = relatedView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 1 || msg.obj == null)
			return;
		relatedView.likeItems = (ArrayList) msg.obj;
		relatedView.adapter.setItems(relatedView.likeItems);
		// setAdapter is skipped when the grid already uses this adapter. Setting it again would
		// reset the grid's state, and notifyDataSetChanged is enough.
		if (relatedView.likeGrid != null && relatedView.likeGrid.getAdapter() != relatedView.adapter)
			relatedView.likeGrid.setAdapter(relatedView.adapter);
		relatedView.adapter.notifyDataSetChanged();
		ThemeShopV6DetailRelatedView.markLoaded(relatedView);
	}
}
