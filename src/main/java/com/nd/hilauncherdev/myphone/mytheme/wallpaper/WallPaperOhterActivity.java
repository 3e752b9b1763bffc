package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dy2088.R;
import com.nd.hilauncherdev.kit.util.BrokenFileCleaner;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.mytheme.core.HiActivity;
import com.nd.hilauncherdev.myphone.mytheme.domain.ThemeStorage;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

import java.io.File;

public class WallPaperOhterActivity extends HiActivity {

	private HeaderView headerView;

	private static final String[] galleryPackages = {
        "com.miui.gallery",
        "com.motorola.blurgallery",
        "com.htc.album",
        "com.htc.album",
        "com.android.gallery",
        "com.motorola.gallery",
        "com.android.camera",
        "com.htc.album",
        "com.htc.album",
        "com.cooliris.media",
        "com.cooliris.media",
        "com.google.android.gallery3d",
        "com.android.gallery",
        "com.sonyericsson.android.mediascape",
        "com.sec.android.gallery3d",
        "com.android.gallery3d"
	  };


	/**
	 * Matches ignoring case and returns false for null or for any name not in the list.
	 */
	static boolean isGalleryPackage(String packageName) {
		try {
			if (packageName != null) {
				for (String galleryPackage : galleryPackages) {
					if (packageName.equalsIgnoreCase(galleryPackage)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e("WallPaperOhterActivity", e.toString());
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		WallpaperItem result = null;
		// result is created only for request code 99 with RESULT_OK. Other results leave it null,
		// and no crop screen is started.
		if (99 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				result = new WallpaperItem();
				Uri originalUri = null;
				if (data != null) {
					originalUri = data.getData();
				}
				switch (requestCode) {
				case 98:
					File sdcardDir = Environment.getExternalStorageDirectory();
					File cameraFile = new File(sdcardDir, "camera-t.jpg");
					result.path = cameraFile.getAbsolutePath();
					result.name = new File(result.path).getName();
					String cameraPath = cameraFile.getAbsolutePath();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.outHeight = 300;
					// The first decode only reads the image size into options and builds no bitmap.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(cameraPath, options);
					options.inJustDecodeBounds = false;
					result.height = options.outHeight;
					result.width = options.outWidth;
					// Works out a sample size from the image height. For example, a height of 1000
					// gives 33, and because 33 % 10 is not 0 it becomes 43, so the sample size is
					// 4. A height of 600 gives 20, which stays 20, so the sample size is 2. A
					// height of 200 gives 6, which becomes 16, so the sample size is 1.
					int scaledHeight = options.outHeight / 30;
					if ((scaledHeight % 10) != 0) {
						scaledHeight = 10 + scaledHeight;
					}
					int sampleSize = scaledHeight / 10;
					if (sampleSize <= 0) {
						sampleSize = 1;
					}
					options.inSampleSize = sampleSize;
					result.bitmap = BitmapFactory.decodeFile(cameraPath, options);
					result.type = 2;
					break;
				default:
					String path = "";
					String[] proj = {"_id", "_data", "_size"};
					Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), originalUri, proj);
					if (cursor != null && cursor.moveToNext()) {
						path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					} else if (originalUri.toString().startsWith("file://")) {
						path = originalUri.toString().substring(7);
					}
					if (cursor != null) {
						cursor.close();
					}
					result.path = path;
					break;
				}
			}

			if (result != null) {
				// The crop action is started by its action name with an image MIME type, and it
				// gets only the path, not the decoded bitmap.
				Intent cropIntent = new Intent("com.nd.hilauncherdev.myphone.wallpaper.wallpaper_crop");
				cropIntent.setType("image/*");
                cropIntent.putExtra("image_path", result.path);
                startActivity(cropIntent);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("WallPaperOhterActivity","onCreate");
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		BrokenFileCleaner.clean(ThemeStorage.rootDir + "/.cache/.nomedia/");

		setContentView(R.layout.mywallpaper_theme_other_wallwaper);

		LinearLayout listContainer = (LinearLayout)findViewById(R.id.wplistview);

		// Inflated with no parent, then added to listContainer below.
		RelativeLayout layout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.myphone_ring_detail, null);


		ListView listView = (ListView) layout.findViewById(R.id.ring_list);

		WallPaperAppAdapter adapter = new WallPaperAppAdapter(WallPaperOhterActivity.this, WallPaperOhterActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		listContainer.addView(layout);

		headerView = (HeaderView) findViewById(R.id.headerView);
		headerView.setTitle(getResources().getString(R.string.myphone_wallpaper_other));
		headerView.setGoBackListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The back button's listener is set but the button is hidden, so the screen is left
		// through the system back key.
		headerView.setGoBackVisibility(View.INVISIBLE);

	}
}
