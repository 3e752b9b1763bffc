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

	/**
	 * Matching ignores case and returns on the first hit, so repeated entries change nothing.
	 */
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
	 * A null package gives false.
	 */
	static boolean isGalleryPackage(String pkg) {
		boolean ret = false;
		try {
			if (pkg != null) {
				for (String pkg1 : galleryPackages) {
					if (pkg.equalsIgnoreCase(pkg1)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e("WallPaperOhterActivity", e.toString());
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		WallpaperItem result = null;
		if (99 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				result = new WallpaperItem();
				Uri originalUri = null;
				if (data != null) {
					originalUri = data.getData();
				}
				// The switch uses requestCode, which is 99 inside this branch.
				switch (requestCode) {
				case 98:
					File sdcardDir = Environment.getExternalStorageDirectory();
					File camera_t_file = new File(sdcardDir, "camera-t.jpg");
					result.path = camera_t_file.getAbsolutePath();
					result.name = new File(result.path).getName();
					String DATA_T = camera_t_file.getAbsolutePath();
					BitmapFactory.Options bfo = new BitmapFactory.Options();
					bfo.outHeight = 300;
					// The first decode only reads the image size into bfo and builds no bitmap.
					bfo.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(DATA_T, bfo);
					bfo.inJustDecodeBounds = false;
					result.height = bfo.outHeight;
					result.width = bfo.outWidth;
					// Sample size from height. For 1920 px: 1920/30 = 64, 64 % 10 != 0 gives 74,
					// and 74/10 = 7. For 200 px: 6, then 16, then 1. Values of 0 or less become 1.
					int outHeight = bfo.outHeight / 30;
					if ((outHeight % 10) != 0) {
						outHeight = 10 + outHeight;
					}
					int position = outHeight / 10;
					if (position <= 0) {
						position = 1;
					}
					bfo.inSampleSize = position;
					result.bitmap = BitmapFactory.decodeFile(DATA_T, bfo);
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

			// result is non-null only for RESULT_OK. The crop screen is started by action and
			// receives the path as image_path.
			if (result != null) {
				Intent startit = new Intent("com.nd.hilauncherdev.myphone.wallpaper.wallpaper_crop");
				startit.setType("image/*");
                startit.putExtra("image_path", result.path);
                startActivity(startit);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("WallPaperOhterActivity","onCreate");
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Broken files in the cache folder are removed before the screen is built.
		BrokenFileCleaner.clean(ThemeStorage.rootDir + "/.cache/.nomedia/");

		setContentView(R.layout.mywallpaper_theme_other_wallwaper);

		LinearLayout wplistview = (LinearLayout)findViewById(R.id.wplistview);

		// Inflated with no parent, then added to wplistview below.
		RelativeLayout layout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.myphone_ring_detail, null);


		ListView listView = (ListView) layout.findViewById(R.id.ring_list);

		WallPaperAppAdapter lvContentAdpt = new WallPaperAppAdapter(WallPaperOhterActivity.this, WallPaperOhterActivity.this);
		listView.setAdapter(lvContentAdpt);
		listView.setOnItemClickListener(lvContentAdpt);

		wplistview.addView(layout);

		headerView = (HeaderView) findViewById(R.id.headerView);
		headerView.setTitle(getResources().getString(R.string.myphone_wallpaper_other));
		headerView.setGoBackListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		headerView.setGoBackVisibility(View.INVISIBLE);

	}
}
