/*
 * Wallpaper operations: format byte counts, map the screen size to a resolution code string, set
 * bitmaps or image files as the system wallpaper (downsampling large images), share wallpaper
 * images through a popup, and measure or clear the image cache while sparing paths listed in
 * CacheRecords. The resolution code is stored in a static field after the first computation, so
 * later calls ignore their context. Several operations catch and print exceptions instead of
 * passing them on, so their callers get no failure signal.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.config.StorageConstants;
import com.nd.hilauncherdev.common.util.BitmapSizeUtil;
import com.nd.hilauncherdev.kit.util.BrokenFileCleaner;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.view.SharePopup;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;

/**
 * 壁纸应用工具类
 */
public final class WallpaperUtil {

    public static final String wallpaperDir = StorageConstants.BASE_DIR + "/myphone/wallpaper";

    public static final String picturesDir = wallpaperDir + "/Pictures/";
    public static final String filtersDir = wallpaperDir + "/Filters/";

    /**
     * 如果找不到记录缓存的路径，使用默认路径
     */
    public static String fallbackCacheDir = StorageConstants.CACHE_DIR;

    /**
     * Null until getResolutionCode first runs; after that it is returned as-is for the life of the
     * process, even if the display changes.
     */
    public static String resolutionCode = null;

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long fileSize) {// 转换文件大小
        // The long becomes a float, so very large sizes lose precision. Each step divides by 1024
        // until the value is under 1024, e.g. 1536 gives 1.5 and "1.50KB", and 500 gives
        // "500.00Bytes".
        float size = fileSize;
        String fileSizeString;
        if (size < 1024.0F) {
            fileSizeString = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP) + "Bytes";
        } else {
            size = size / 1024.0F;
            if (size < 1024.0F) {
                fileSizeString = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP) + "KB";
            } else {
                size = size / 1024.0F;
                if (size < 1024.0F) {
                    fileSizeString = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP) + "MB";
                } else {
                    size = size / 1024.0F;
                    if (size < 1024.0F) {
                        fileSizeString = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP) + "GB";
                    } else {
                        // Values of 1024 GB or more divide once more and are shown in TB, with no
                        // larger unit.
                        fileSizeString = new BigDecimal(size / 1024.0F).setScale(2, BigDecimal.ROUND_HALF_UP) + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

    /**
     * 获得分辨率
     */
    public static String getResolutionCode(Context context) {
        if (resolutionCode != null) {
            return resolutionCode;
        }
        String resolution = "480x800";
        // Displays 480 wide or narrower keep "480x800". Widths in (480, 720) give "960x800", and
        // widths in [720, 1280) give "1440x1280", e.g. a 1080-wide screen ends as code "44". Only
        // widths of 1280 or more use the adjusted real size, although it is computed for any width
        // over 480.
        int screenWidth = ScreenUtil.getDisplaySize(context)[0];
        if (screenWidth > 480) {
            int[] screenSize = adjustScreenSize(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
            if (screenWidth < 720) {
                resolution = "960x800";
            } else if (screenWidth < 1280) {
                resolution = "1440x1280";
            } else {
                resolution = screenSize[0] + "x" + screenSize[1];
            }
        }

        // Converts the resolution string to its code string. Only "480x800", "960x800",
        // "1440x1280" or an adjusted size reach this table, and a size not listed, e.g.
        // "1440x2560", is returned and cached as the raw "WxH" string.
        if ("320x480".equals(resolution)) {
            resolutionCode = "1";
        } else if ("240x320".equals(resolution)) {
            resolutionCode = "2";
        } else if ("480x640".equals(resolution)) {
            resolutionCode = "5";
        } else if ("640x480".equals(resolution)) {
            resolutionCode = "6";
        } else if ("480x320".equals(resolution)) {
            resolutionCode = "7";
        } else if ("176x220".equals(resolution)) {
            resolutionCode = "10";
        } else if ("240x400".equals(resolution)) {
            resolutionCode = "11";
        } else if ("352x416".equals(resolution)) {
            resolutionCode = "12";
        } else if ("60x60".equals(resolution)) {
            resolutionCode = "20";
        } else if ("320x20".equals(resolution)) {
            resolutionCode = "21";
        } else if ("320x91".equals(resolution)) {
            resolutionCode = "22";
        } else if ("480x800".equals(resolution)) {
            resolutionCode = "23";
        } else if ("800x480".equals(resolution)) {
            resolutionCode = "31";
        } else if ("480x720".equals(resolution)) {
            resolutionCode = "32";
        } else if ("360x640".equals(resolution)) {
            resolutionCode = "33";
        } else if ("640x360".equals(resolution)) {
            resolutionCode = "34";
        } else if ("960x800".equals(resolution)) {
            resolutionCode = "35";
        } else if ("480x854".equals(resolution)) {
            resolutionCode = "36";
        } else if ("960x854".equals(resolution)) {
            resolutionCode = "37";
        } else if ("320x240".equals(resolution)) {
            resolutionCode = "38";
        } else if ("1024x768".equals(resolution)) {
            resolutionCode = "39";
        } else if ("640x960".equals(resolution)) {
            resolutionCode = "40";
        } else if ("1024x1024".equals(resolution)) {
            resolutionCode = "41";
        } else if ("1080x960".equals(resolution)) {
            resolutionCode = "42";
        } else if ("1280x960".equals(resolution)) {
            resolutionCode = "43";
        } else if ("1440x1280".equals(resolution)) {
            resolutionCode = "44";
        } else if ("1600x1280".equals(resolution)) {
            resolutionCode = "45";
        } else if ("2048x2048".equals(resolution)) {
            resolutionCode = "46";
        } else if ("540x960".equals(resolution)) {
            resolutionCode = "47";
        } else if ("720x1280".equals(resolution)) {
            resolutionCode = "48";
        } else if ("800x1280".equals(resolution)) {
            resolutionCode = "49";
        } else if ("640x1136".equals(resolution)) {
            resolutionCode = "50";
        } else if ("750x1334".equals(resolution)) {
            resolutionCode = "51";
        } else if ("1080x1920".equals(resolution)) {
            resolutionCode = "52";
        } else if ("1242x2208".equals(resolution)) {
            resolutionCode = "53";
        } else {
            resolutionCode = resolution;
        }
        return resolutionCode;
    }

    /**
     * 设置壁纸
     */
    public static void setWallpaper(Context context, Bitmap bitmap) {
        try {
            // Failures from setBitmap are printed and swallowed, so the caller cannot tell whether
            // the wallpaper changed.
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享当前壁纸
     */
    public static void shareCurrentWallpaper(Context context, View anchorView, String topic) {
        try {
            // When the lookup gives an empty path or a file that does not exist, uri stays null
            // and the popup is still shown with only the title and topic.
            String filePath = AsyncImageLoader.getImageFilePath(null);
            File wallpaperFile = !TextUtils.isEmpty(filePath) ? new File(filePath) : null;
            Uri uri = null;
            if (wallpaperFile != null && wallpaperFile.exists()) {
                uri = Uri.fromFile(wallpaperFile);
            }
            // Differs from shareWallpaperFile only in this extra byte constructor argument and in
            // passing null instead of a URL to the path lookup.
            SharePopup sharePopup = new SharePopup(context, (byte) 0);
            String title = context.getResources().getString(R.string.settings_txt_share_subject);
            sharePopup.setShareData(title, topic, uri);
            sharePopup.showAtBottom(anchorView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享壁纸文件
     */
    public static void shareWallpaperFile(Context context, View anchorView, String fileUrl, String topic) {
        try {

            String filePath = AsyncImageLoader.getImageFilePath(fileUrl);
            File wallpaperFile = !TextUtils.isEmpty(filePath) ? new File(filePath) : null;
            Uri uri = null;
            if (wallpaperFile != null && wallpaperFile.exists()) {
                uri = Uri.fromFile(wallpaperFile);
            }
            SharePopup sharePopup = new SharePopup(context);
            String title = context.getResources().getString(R.string.settings_txt_share_subject);
            sharePopup.setShareData(title, topic, uri);
            sharePopup.showAtBottom(anchorView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setWallpaperFromFile(Context context, String path) {
        // Null or empty paths return quietly without touching the wallpaper.
        if (path == null || path.equals(""))
            return;
        try {
            int[] imageSize = BitmapSizeUtil.getImageSize(path);
            int[] displaySize = getScreenSize(context);
            // The file is streamed to the wallpaper unchanged only when the display's short side
            // is at least 480 and the image fits within 960x800; otherwise it is decoded with
            // downsampling.
            boolean withinStandardSize = imageSize[0] <= 960 && imageSize[1] <= 800;
            if (displaySize[0] >= 480 && withinStandardSize) {
                try (FileInputStream stream = new FileInputStream(path)) {
                    WallpaperManager.getInstance(context).setStream(stream);
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The target is twice the short side by the long side. The sample size is the
                // larger integer ratio, e.g. a 2000x1600 image on a 480x800 screen gives
                // max(2000/960, 1600/800) = 2.
                int[] screenSize = getScreenSize(context);
                screenSize[0] *= 2;
                int sampleSize = Math.max(imageSize[0] / screenSize[0], imageSize[1] / screenSize[1]);
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                // A ratio of 0 (an image smaller than the target) is raised to 1, so the image is
                // decoded at full size.
                options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
                Bitmap decoded = BitmapFactory.decodeFile(path, options);
                // A null decode result (unreadable file) leaves the wallpaper unchanged.
                if (null != decoded) {
                    Bitmap wallpaper = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), null, false);
                    WallpaperManager.getInstance(context).setBitmap(wallpaper);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }


    public static void setListViewFriction(ListView listView) {
        if (listView != null) {
            try {
                // Triples the platform scroll friction so flings stop sooner. Error is caught as
                // well, so a linkage error such as NoSuchMethodError for setFriction is printed
                // instead of crashing.
                float friction = ViewConfiguration.getScrollFriction();
                listView.setFriction(friction * 3);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    public static String lockWallpaperPackage = "cn.com.nd.s.single.lock.livewallpaper";
    public static String lockWallpaperService = "org.cocos2dx.lib.Cocos2dxGLWallpaperService";

    public static boolean isLockWallpaper(WallpaperInfo info) {
        if (info != null) {
            String packageName = info.getComponent().getPackageName();
            String serviceName = info.getServiceName();
            // Both the service name and the package must equal the constants. Prefixing "" turns a
            // null package into "null", which never matches.
            if ((serviceName.equals(lockWallpaperService)) && (lockWallpaperPackage.equals("" + packageName))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 调整屏幕分辨率
     */
    public static int[] adjustScreenSize(int width, int height) {
        // Normalizes some heights. 1184, 1208 and 1280 become 1280, with width 768 raised to 800,
        // and 1776 or 1920 become 720x1280 whatever the width, e.g. 1080x1920 becomes 720x1280.
        // All other sizes pass through unchanged.
        int[] screenSize = new int[2];
        screenSize[0] = width;
        screenSize[1] = height;
        // 分辨率安全性检查
        if (screenSize.length < 2) {
            screenSize = new int[2];
            screenSize[0] = 320;
            screenSize[1] = 480;
        } else if (screenSize[1] == 1184 || screenSize[1] == 1280 || screenSize[1] == 1208) {
            screenSize[1] = 1280;
            if (screenSize[0] == 768) {
                screenSize[0] = 800;
            }
        } else if (screenSize[1] == 1776 || screenSize[1] == 1920) {
            screenSize[0] = 720;
            screenSize[1] = 1280;
        }
        return screenSize;
    }

    /**
     * 删除临时文件
     */
    public static void deleteTempWallpaper(Context context) {
        if (context != null) {
            // A null context does nothing; otherwise only current_wallpaper_temp.jpg in the
            // current cache directory is deleted.
            String prefix = getCacheDir(context);
            String currentWallpaperTemp = prefix + "/current_wallpaper_temp.jpg";
            BrokenFileCleaner.deleteFile(currentWallpaperTemp);
        }
    }

    /**
     * 获得缓存大小
     */
    public static long getCacheSize(Context context) {
        long cacheSize = 0L;
        // Sums only the entries whose absolute path is not recorded in CacheRecords, so recorded
        // images do not count toward the cache size. A missing or empty directory gives 0.
        File cacheDir = new File(AsyncImageLoader.imageDir);
        File[] files = cacheDir.listFiles();
        if (files == null || files.length == 0) {
            return 0L;
        }
        for (int i = 0; i < files.length; i++) {
            if (!CacheRecords.getInstance(context).getRecordedPaths().contains(files[i].getAbsolutePath())) {
                cacheSize += BrokenFileCleaner.getFileSize(files[i]);
            }

        }
        return cacheSize;
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context) {
        // Uses the same filter as getCacheSize, deleting only unrecorded top-level entries. The
        // delete result is ignored, and File.delete does not remove a non-empty directory.
        File cacheDir = new File(AsyncImageLoader.imageDir);
        File[] files = cacheDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (!CacheRecords.getInstance(context).getRecordedPaths().contains(files[i].getAbsolutePath())) {
                try {
                    if (files[i].exists()) {
                        files[i].delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 获得当前手机的分辨率。 当width < height 时，[0]是宽度，[1]是高度
     */
    @SuppressWarnings("deprecation")
    private static int[] getScreenSize(Context context) {
        // A null context gives 320x480. Otherwise the shorter side comes first whatever the
        // orientation, e.g. a landscape 800x480 display gives [480, 800].
        int[] screenSize = new int[2];
        screenSize[0] = 320;
        screenSize[1] = 480;
        if (context != null) {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            boolean isPortrait = defaultDisplay.getWidth() < defaultDisplay.getHeight();
            int width = isPortrait ? defaultDisplay.getWidth() : defaultDisplay.getHeight();
            int height = isPortrait ? defaultDisplay.getHeight() : defaultDisplay.getWidth();
            screenSize[0] = width;
            screenSize[1] = height;
        }
        return screenSize;
    }

    /**
     * @return get the current cache dir
     */
    private static String getCacheDir(Context context) {
        String currentCacheDir = null;
        // getExternalCacheDir needs API 8. If it throws, or returns null so that getAbsolutePath
        // throws NullPointerException, the fallback directory is used, as it is on older
        // platforms.
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                File file = context.getExternalCacheDir();
                currentCacheDir = file.getAbsolutePath();
            } catch (Exception err) {
                Log.w("WallpaperUtil", err.toString());
                currentCacheDir = fallbackCacheDir;
            }
        } else {
            currentCacheDir = fallbackCacheDir;
        }
        return currentCacheDir;
    }
}
