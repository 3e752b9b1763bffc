/*
 * Lists the one-tap wallpaper files and makes thumbnails for them. getWallpaperDir strips a
 * trailing slash from WallpaperUtil.picturesDir, getWallpaperNames lists the plain files there
 * sorted by name, and createThumbnail decodes a source image at a power-of-two reduced size and
 * writes it as a JPEG.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.hilauncherdev.kit.util.BrokenFileCleaner;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * 一键壁纸的本地目录与缩略图
 */
public final class LocalWallpaperHelper {

    /** 缩略图的最大边长 */
    private static final int THUMBNAIL_SIZE = 240;

    /**
     * 一键壁纸目录 (WallpaperUtil.picturesDir, 不带结尾的 '/')
     */
    public static String getWallpaperDir() {
        return trimSlash(WallpaperUtil.picturesDir);
    }

    /**
     * 缩略图目录, 缩略图与壁纸同名
     */
    public static String getThumbnailDir() {
        return WallpaperUtil.wallpaperDir + "/Thumbnails";
    }

    /**
     * 一键壁纸目录下的文件名 (按名称排序)
     */
    public static List getWallpaperNames() {
        List<String> names = BrokenFileCleaner.listFileNames(getWallpaperDir(), BrokenFileCleaner.FILE_FILTER);
        Collections.sort(names);
        return names;
    }

    /**
     * 生成缩略图
     *
     * @return 失败时为false
     */
    public static boolean createThumbnail(String srcPath, String thumbPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions; outWidth and outHeight are not positive
            // when the file is missing or cannot be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false;
            }
            int sample = 1;
            // Doubles the sample while the next halving still leaves the longer side at or above
            // 240. For example, 1920x1080 gives 1920/2=960, 1920/4=480 and 1920/8=240, which all
            // pass, then 1920/16=120, which fails, so the sample is 8 and the longer side is 240.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                return false;
            }
            File thumb = new File(thumbPath);
            File dir = thumb.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(thumb);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            // Success also requires that the written file is not empty.
            return thumb.length() > 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String trimSlash(String dir) {
        return dir.endsWith("/") ? dir.substring(0, dir.length() - 1) : dir;
    }
}
