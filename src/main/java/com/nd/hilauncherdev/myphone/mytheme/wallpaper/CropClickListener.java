/*
 * Opens the crop screen for the image selected in the preview gallery, passing its path from
 * imageList at the gallery's position.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.view.CropImageActivity;

/**
 * 裁剪当前选中的图片：打开裁剪界面，传入image_path
 */
final class CropClickListener implements View.OnClickListener {
	final MyPhoneLocalImagePreviewActivity activity;

	CropClickListener(MyPhoneLocalImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = activity.gallery.getSelectedItemPosition();
		// With an empty gallery or no selection, getSelectedItemPosition gives -1, and no crop
		// screen opens without an image path.
		if (position < 0 || position >= activity.imageList.size()) {
			return;
		}
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.setAction("com.nd.hilauncherdev.myphone.wallpaper.wallpaper_crop");
		intent.putExtra("image_path", (String) activity.imageList.get(position));
		activity.startActivity(intent);
	}
}
