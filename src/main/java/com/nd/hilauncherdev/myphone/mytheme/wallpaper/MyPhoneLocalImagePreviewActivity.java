/*
 * Previews local wallpaper files passed in by path and lets the user apply, crop or delete the
 * selected one. onCreate exits early when there is no SD card or no list; otherwise it fills a
 * Gallery through LocalImageGalleryAdapter at the requested index. Applying runs
 * ApplyWallpaperTask on BackgroundRunner. Deleting first asks for confirmation, and startDelete
 * shows progress and queues DeleteWallpaperTask. Both tasks receive this Activity.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.framework.view.dialog.CommonDialog;
import com.nd.hilauncherdev.myphone.mytheme.core.HiActivity;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;
import com.nd.hilauncherdev.myphone.mytheme.view.PreviewControlView;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地图片的预览
 */
public class MyPhoneLocalImagePreviewActivity extends HiActivity implements View.OnClickListener {
	
	private boolean oneKeyFlag = false;
	/**
	 * Raw list of file path strings from the "list" extra; entries are cast to String when read.
	 */
	ArrayList imageList;
	
	private final int limit = 5;
	
	private int currentIndex;
	
	Gallery gallery;
	LocalImageGalleryAdapter adapter;

	Context context;
	LayoutInflater inflater;

    private TextView sizeView;
	private PreviewControlView controlView;
	
	LinearLayout applyLayout;
	private LinearLayout deleteLayout;
	private LinearLayout downloadLayout;
	private TextView downloadButton;
	
	ProgressDialog progressDialog;
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes after super.onCreate but still before setContentView, which is the order the
		// feature request needs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myphone_wp_imagepreview);
		
		// finish then return, so the rest of onCreate never runs on a finishing Activity.
		if (!MiscUtil.isSdCardAvailable()) {
			finish();
			return;
		}
		
		context = this;
		inflater = getLayoutInflater();
		
		Intent intentData = getIntent();
		oneKeyFlag = intentData.getBooleanExtra("optionOneKeyFlag", false);
		currentIndex = intentData.getIntExtra("currentImageIndex", 0);
		// Negative indexes fall back to 0, e.g. -1 opens the first image.
		if (currentIndex < 0) {
			currentIndex = 0;
		}
		imageList = intentData.getStringArrayListExtra("list");
		// A null or empty list ends the Activity before any views are wired, so onDestroy later
		// finds adapter still null.
		if (imageList == null || imageList.size() == 0) {
			finish();
			return;
		}
		
		progressDialog = new ProgressDialog(this);
		// Not cancelable by back or outside touch, so it stays up until code dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		downloadButton = (TextView) findViewById(R.id.btn_download);
        // The button inside downloadLayout is relabelled as delete; downloadLayout is hidden
        // below, and its click opens the delete dialog as well.
        downloadButton.setText(getResources().getString(R.string.common_button_delete));
		applyLayout = (LinearLayout) findViewById(R.id.applyLayout);
		downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
		applyLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		applyLayout.setVisibility(View.VISIBLE);
		downloadLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.VISIBLE);
		
		findViewById(R.id.iv_back).setOnClickListener(new PreviewBackListener(this));
		
		View cropView = findViewById(R.id.iv_crop);
		cropView.setVisibility(View.VISIBLE);
		cropView.setOnClickListener(new CropClickListener(this));
		
		sizeView = (TextView) findViewById(R.id.tv_size);
		sizeView.setGravity(Gravity.CENTER);

        gallery = (Gallery) findViewById(R.id.detail_image_large);
        adapter = new LocalImageGalleryAdapter(this, gallery);
		adapter.setItems(imageList);

		gallery.setAdapter(adapter);
		gallery.setSelection(currentIndex);
		gallery.setOnItemSelectedListener(new GallerySelectedListener(this));
		
		findViewById(R.id.tv_downloadCount).setVisibility(View.GONE);

		// PreviewControlView
		controlView = (PreviewControlView) findViewById(R.id.preview_control_view);
		controlView.setGallery(gallery);
	}
	
	/**
	 * Checks null and isShowing, so extra calls do nothing.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// 显示删除中的进度框，在后台删除图片
	static void startDelete(MyPhoneLocalImagePreviewActivity activity) {
		// Creates the dialog if absent and sets the message and shows it only when not already
		// visible, so repeated calls don't stack dialogs; the task is queued on every call.
		HiAnalytics.submitEvent(activity, 7006, "1");
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setCancelable(false);
		}
		if (!activity.progressDialog.isShowing()) {
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.myphone_hint_deleteing));
			activity.progressDialog.show();
		}
		BackgroundRunner.execute(new DeleteWallpaperTask(activity));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AsyncImageLoader.getInstance().clearCache();
		
		// onDestroy also runs after an early finish in onCreate, which is why the progress dialog
		// and adapter are null-checked.
		dismissProgress();
		
		if (adapter != null) {
			adapter.clear();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// downloadLayout and deleteLayout both open the same delete dialog.
		case R.id.downloadLayout:
			showDeleteDialog();
			break;
		case R.id.applyLayout:
			// Disabled at once so repeated taps during an apply are ignored.
			applyLayout.setEnabled(false);
			HiAnalytics.submitEvent(this, 7001, "5");
			// Uses the Gallery's current selection rather than currentIndex, so scrolling changes
			// which file is applied.
			final String path = (String) imageList.get(gallery.getSelectedItemPosition());
			
			// The broadcast goes out before the existence check, so it is sent even when the file
			// is missing.
			Intent intent = new Intent("com.nd.android.pandahome.wallpaper_edit");
			intent.putExtra("isWallpaperRolling", true);
			sendBroadcast(intent);
			
			File imageFile = new File(path);
			if (!imageFile.exists()) {// 如果本地没有，不允许应用
				MiscUtil.showToast(context, context.getResources().getString(R.string.myphone_online_no_wallpaper));
				dismissProgress();
				// Posts ApplyLayoutRestoreRunnable 300 ms later on the Handler created on the main
				// thread with this Activity.
				handler.postDelayed(new ApplyLayoutRestoreRunnable(this), 300);
				break;
			}
			
			// The file exists, so ApplyWallpaperTask gets the path and runs on BackgroundRunner.
			BackgroundRunner.execute(new ApplyWallpaperTask(this, path));
			break;
		case R.id.deleteLayout:
			showDeleteDialog();
			break;
		}
	}
	
	/**
	 * Builds a confirm/cancel dialog whose listeners receive this Activity; the dialog is not
	 * stored, so onDestroy does not dismiss it.
	 */
	private void showDeleteDialog() {
		Resources res = getResources();
		CommonDialog dialog = ViewFactory.createDialog(context, res.getString(R.string.wallpaper_delete_dialot_title), res.getString(R.string.wallpaper_delete_dialot_content),
			res.getString(R.string.common_button_confirm), res.getString(R.string.common_button_cancel), new DeleteConfirmListener(this), new DeleteCancelListener(this));
		dialog.show();
	}
	
}
