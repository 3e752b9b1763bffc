/*
 * Menu entry that asks a gallery app to pick one image from external storage and return it to the
 * hosting activity's result callback.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

/**
 * 菜单"图片"：从图库选择图片，结果在WallPaperMain.onActivityResult(99)里保存
 */
final class PicsClickListener implements View.OnClickListener {
	final MenuLeftFragment fragment;

	PicsClickListener(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			// Because the result is delivered with this request code, it must stay in step with
			// the code the result handler checks.
			fragment.ctx.startActivityForResult(intent, 99);
		} catch (ActivityNotFoundException e) {
			// When no app handles ACTION_PICK for images, a toast is shown.
			Toast.makeText(fragment.ctx, "没有找到图库", Toast.LENGTH_SHORT).show();
		}
	}
}
