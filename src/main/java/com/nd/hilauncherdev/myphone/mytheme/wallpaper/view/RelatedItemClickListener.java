/*
 * One listener shared by every "guess you like" cell. It finds the tapped cell's position in the
 * grid and opens the online preview at that index, with the whole list, in a new task.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.MyPhoneOnlineImagePreviewActivity;

/**
 * A tap on a "guess you like" cell opens the online preview on that wallpaper.
 */
final class RelatedItemClickListener implements View.OnClickListener {
	final ThemeShopV6DetailRelatedView relatedView;

	RelatedItemClickListener(ThemeShopV6DetailRelatedView relatedView) {
		this.relatedView = relatedView;
	}

	@Override
	public final void onClick(View view) {
		if (relatedView.likeGrid == null || relatedView.likeItems == null)
			return;
		// The cell's position comes from the grid, because the listener itself holds no index.
		int position = relatedView.likeGrid.getPositionForView(view);
		// A view no longer in the grid gives INVALID_POSITION. A position past the list can occur
		// when the list is smaller than the grid's items. In both cases the tap is ignored.
		if (position == AdapterView.INVALID_POSITION || position >= relatedView.likeItems.size())
			return;
		Intent intent = new Intent(relatedView.context, MyPhoneOnlineImagePreviewActivity.class);
		intent.putExtra("type", 1);
		// The whole list is passed so the preview can page from the tapped wallpaper to its
		// neighbours.
		intent.putParcelableArrayListExtra("listResult", relatedView.likeItems);
		intent.putExtra("currentImageIndex", position);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		relatedView.context.startActivity(intent);
	}
}
