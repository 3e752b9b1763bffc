package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.MyPhoneOnlineImagePreviewActivity;

/**
 * A tap on an online wallpaper opens the online preview on it, with the whole list. The
 * adapter's eventType carries the list's event type (1 category, 3 hot, 4 search).
 */
final class ItemClickListener implements View.OnClickListener {
	final WallpaperListAdapter adapter;
	private final int index;

	ItemClickListener(WallpaperListAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context, MyPhoneOnlineImagePreviewActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("eventType", adapter.eventType);
		intent.putParcelableArrayListExtra("listResult", adapter.items);
		intent.putExtra("currentImageIndex", index);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}
