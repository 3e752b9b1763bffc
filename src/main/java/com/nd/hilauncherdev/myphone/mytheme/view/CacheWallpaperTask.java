package com.nd.hilauncherdev.myphone.mytheme.view;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps the unrotated source of the applied wallpaper as
 * CropImageActivity.cachePath/current_wallpaper_temp.jpg, so the next edit of the current
 * wallpaper starts from it.
 */
final class CacheWallpaperTask implements Runnable {

    final CropImageActivity activity;
    final Bitmap source;

    CacheWallpaperTask(CropImageActivity activity, Bitmap source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void run() {
        String dir = CropImageActivity.cachePath;
        if (source == null || source.isRecycled() || dir == null || dir.length() == 0) {
            return;
        }
        CropImageActivity.deleteCachedWallpaper(dir);
        new File(dir).mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dir + "/current_wallpaper_temp.jpg");
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e("CacheWallpaperTask", e.toString());
            // A half-written file would be taken for the cached wallpaper next time.
            CropImageActivity.deleteCachedWallpaper(dir);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // pass
                }
            }
        }
    }
}
