/*
 * Shows a WallPaperOneKeyListView under a header bar. onCreate gives the list a progress dialog
 * that cannot be cancelled and starts loading with an empty params map when the list reports
 * ready. Back leaves the list's edit mode before it finishes the activity, and onDestroy releases
 * the list.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.dy2088.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.mytheme.core.HiActivity;

import java.util.HashMap;

public class WallPaperOneKeyListActivity extends HiActivity {
	/** 上方的Header */
	private HeaderView headerView;

	/** 加载进度框 */
	private ProgressDialog progressDialog;

	/** 下一键换主题的列表 */
	private WallPaperOneKeyListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mywallpaper_theme_onekeylist_detail);

		this.headerView = (HeaderView) this.findViewById(R.id.headerView);
		this.headerView.setTitle(this.getResources()
				.getString(R.string.theme_wallpaper_onekey_title));

		this.headerView.setGoBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		this.headerView.setGoBackVisibility(View.VISIBLE);

		this.headerView.setMenuImageResource(R.drawable.common_setting);
		// The header's menu button is given an OneKeySettingClickListener that holds this
		// activity.
		this.headerView.setMenuListener(new OneKeySettingClickListener(this));

		progressDialog = new ProgressDialog(WallPaperOneKeyListActivity.this);
		// The dialog cannot be dismissed with back or by touching outside it, so only the list
		// view can close it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		this.listView = (WallPaperOneKeyListView) this
				.findViewById(R.id.wplistview);

		this.listView.setProgressDialog(progressDialog);

		// 如果加载完成了
		if (this.listView != null && this.listView.isReady()) {
			HashMap params = new HashMap();
			this.listView.startLoading(params);
		}
	}

	/**
	 * 按下返回键的处理方法
	 * 
	 * 如果列表在编辑模式，则退出编辑模式 否则，结束掉该activity
	 */
	@Override
	public void onBackPressed() {
		// Back first leaves edit mode. Only a back press outside edit mode finishes the activity.
		if (listView != null) {
			if (!listView.isInEditMode()) {
				finish();
			} else {
				listView.exitEditMode();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is released only after the activity's own teardown has run.
		if (listView != null) {
			listView.release();
		}
	}

}
