/*
 * Updates the tv_size text each time the preview gallery selects an image; it shows the image's
 * place in the list and its file size.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

import java.io.File;

/**
 * 切换图片时显示当前图片的序号和文件大小
 */
final class GallerySelectedListener implements AdapterView.OnItemSelectedListener {
	final MyPhoneLocalImagePreviewActivity activity;

	GallerySelectedListener(MyPhoneLocalImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		TextView sizeView = (TextView) activity.findViewById(R.id.tv_size);
		// Returns with no change when the layout has no tv_size view or the position falls outside
		// imageList.
		if (sizeView == null || position < 0 || position >= activity.imageList.size()) {
			return;
		}
		File file = new File((String) activity.imageList.get(position));
		// For example, the third of 12 images reads "3/12", two spaces, then its size; a missing
		// file has length 0.
		sizeView.setText((position + 1) + "/" + activity.imageList.size() + "  "
				+ WallpaperUtil.formatFileSize(file.length()));
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
