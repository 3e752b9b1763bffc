package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;
import com.nd.hilauncherdev.myphone.mytheme.util.ToastUtil;

/**
 * The edit bar's delete button: deletes the checked wallpapers behind a progress dialog, or asks
 * to check at least one.
 */
final class DeleteClickListener implements View.OnClickListener {
	final WallpaperLocalFragment fragment;

	DeleteClickListener(WallpaperLocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.adapter == null)
			return;
		if (!fragment.adapter.hasChecked()) {
			ToastUtil.showToast(fragment.activity, R.string.swap_wallpaper_delete_atleast_one);
			return;
		}
		if (fragment.progressDialog == null)
			fragment.progressDialog = MiscUtil.createProgressDialog(fragment.activity,
					fragment.activity.getString(R.string.myphone_hint_deleteing));
		fragment.progressDialog.show();
		fragment.adapter.startCheckedTask();
	}
}
