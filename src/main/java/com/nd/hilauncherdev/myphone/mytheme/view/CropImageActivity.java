/*
 * Lets the user pick a region of an image and apply it as the device wallpaper, in rolling (twice
 * screen width) or single-screen mode, with 90-degree rotation. onCreate reads the screen size and
 * cache directory, then loadImage decodes the full-size sourceBitmap and a screen-fitted
 * scaledBitmap for display. refreshView and updateDisplayMatrix feed the display bitmap and its
 * matrix to the CropImageView, and setupHighlight builds the crop frame from rotation, mode and
 * image size. saveWallpaper maps the frame back onto the unrotated source, crops, rotates and
 * downscales it, applies it and caches the source. Most state is shared through the activity
 * fields, and the busy flag is read and written only under the activity's lock.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.hilauncherdev.config.StorageConstants;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.common.util.BitmapSizeUtil;
import com.nd.hilauncherdev.kit.util.BrokenFileCleaner;
import com.nd.hilauncherdev.common.util.NetworkUtils;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;
import com.nd.hilauncherdev.myphone.mytheme.util.ViewUtil;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

import java.io.FileInputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity implements View.OnClickListener {
    /**
     * Used by getCachePath when the external cache directory cannot be read or the SDK level is
     * below 8.
     */
    public static String fallbackDir = StorageConstants.CACHE_DIR;
    /**
     * Static, so every instance shares it; set in onCreate, and empty when no SD card is
     * available. The cached copy of the current wallpaper lives at cachePath +
     * "/current_wallpaper_temp.jpg".
     */
    public static String cachePath;
    public static int pendingCount = 0;
    /**
     * Created with the activity, so posted tasks such as UpdateMatrixTask run on that thread's
     * looper.
     */
    final Handler handler = new Handler();
    CropImageView cropView;
    /**
     * Null until setupHighlight runs; saveWallpaper does nothing while it is null.
     */
    HighlightView cropDrawer;
	Bitmap phoneFrame;
    /**
     * Copy of the view's image matrix shifted by the view padding; cropDrawer.setup maps image
     * coordinates through it.
     */
    Matrix displayMatrix;
    private View bottomView;
    private ImageView scrollImage;
    private ImageView notScrollImage;
    /**
     * Full decoded image, halved when decodeBitmap sampled it; saveWallpaper crops from this
     * bitmap, never from scaledBitmap.
     */
    Bitmap sourceBitmap;
    int sourceWidth;
    int sourceHeight;
    /**
     * Display copy: shrunk to screen width for large non-standard images, and replaced by a
     * rotated copy on each rotate click.
     */
    Bitmap scaledBitmap;
    int scaledWidth;
    int scaledHeight;
    String imagePath;
    private boolean is91Po = false;
    LinearLayout mainLayout;
    boolean isLiveWallpaper;


    private PopupWindow popupWindow;
    /**
     * Set by the rotate button and reset through clearBusy; both accessors are synchronized on the
     * activity.
     */
    private boolean busy = false;
    /**
     * Once true, later saveWallpaper calls return without doing anything.
     */
    boolean saveStarted;
    int screenWidth;
    int screenHeight;
    /**
     * Becomes 2 when decodeBitmap downsamples; nothing shown sets it back to 1.
     */
    int sampleSize = 1;
    boolean rolling = true;
    boolean setResult = false;
    /**
     * Grows by 90 per rotate click and is never wrapped, so every user reduces it with % 360 or %
     * 180.
     */
    int rotation = 0;
    /**
     * Display-to-source ratio: screenWidth / sourceWidth when loadImage shrank the image,
     * otherwise 1.
     */
    float scale = 1.0f;
    boolean wallpaperSet = false;
    // true: 先写入SD卡缓存
    boolean useCache = true;

    private final float zoomLimit = 1.8f;

    /**
     * decodeBitmap samples by 2 when the image's short side exceeds 1.8 times the matching screen
     * side.
     */
    private final float zoomThreshold = 1.8f;

    /**
     * False on devices matched by isSpecialDevice; the scroll button then only shows a toast.
     */
    private boolean canRoll = true;
    private float zoomFactor = 1.0f;
    private ProgressDialog loadingDialog;
    private float threshold = 100f;

    /**
     * The old frame is removed here; only setupHighlight builds a new one with the width of the
     * new mode.
     */
    private void updateScrollMode(boolean isRolling) {
        CropImageActivity.this.rolling = isRolling;

        cropView.removeHighlight(cropDrawer);

        if (isRolling) {
            scrollImage.setImageResource(R.drawable.crop_wallpaper_double_press);
            notScrollImage.setImageResource(R.drawable.crop_wallpaper_single_normal);
        } else {
            scrollImage.setImageResource(R.drawable.crop_wallpaper_double_normal);
            notScrollImage.setImageResource(R.drawable.crop_wallpaper_single_press);
        }

        cropView.setRolling(CropImageActivity.this.rolling);
        updateDisplayMatrix();
    }


    /**
     * Returns true only when a bitmap was decoded; on failure the activity is already finishing.
     */
    private boolean loadImage() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            imagePath = bundle.getString("image_path");
            rolling = bundle.getBoolean("isWallpaperRolling", true);
            setResult = bundle.getBoolean("set_result", false);
            isLiveWallpaper = bundle.getBoolean("LIVE_WALLPAPER", false);
            is91Po = bundle.getBoolean("IS_91_PO", false);

            // Even without the extra, a wallpaper that WallpaperUtil.isLockWallpaper reports for
            // the current wallpaper info is treated as live.
            if (!isLiveWallpaper) {
                isLiveWallpaper = WallpaperUtil.isLockWallpaper(WallpaperManager.getInstance(this).getWallpaperInfo());
            }

            // Live wallpapers always start in rolling mode.
            if (isLiveWallpaper) {
                rolling = true;
            }
        }

        // Runs after the live-wallpaper check, so these devices end up non-rolling even for live
        // wallpapers.
        if (isSpecialDevice()) {
            canRoll = false;
            rolling = false;
        }

        boolean fromCache = false;
        // The "current_wallpaper_path" sentinel prefers the cached jpg and falls back to the
        // system wallpaper drawable.
        if (isCurrentWallpaper()) {
            fromCache = BrokenFileCleaner.exists(cachePath + "/current_wallpaper_temp.jpg");
            if (fromCache)
                sourceBitmap = decodeBitmap(cachePath + "/current_wallpaper_temp.jpg");

            if (!fromCache || sourceBitmap == null) {
                try {
                    Drawable drawable = WallpaperManager.getInstance(this).peekDrawable();
                    if (drawable != null) {
                        // A drawable that is not a BitmapDrawable throws ClassCastException here,
                        // which the catch turns into finish().
                        sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                } catch (Exception e) {
                    finish();
                }
            } else if (fromCache && sourceBitmap != null) {
                // Pointing imagePath at the cache file lets saveWallpaper skip re-caching the same
                // image.
                imagePath = cachePath + "/current_wallpaper_temp.jpg";
            }
        } else {
            if (imagePath == null) {
                imagePath = intent.getDataString();
            }
            sourceBitmap = decodeBitmap(imagePath);
        }

        if (sourceBitmap == null) {
            finish();
            Toast.makeText(CropImageActivity.this, R.string.editor_filter_no_wallpaper, 100).show();
        } else {
            sourceWidth = sourceBitmap.getWidth();
            sourceHeight = sourceBitmap.getHeight();
            scale = 1.0f;
            // Example: on a 720x1280 screen a 2000x3000 non-standard source gives scale = 720/2000
            // = 0.36 and a 720x1080 display bitmap.
            if (sourceWidth > screenWidth && sourceHeight > screenHeight && !isStandardSize()) {
                scale = (float) screenWidth / (float) sourceBitmap.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
            } else {
                scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, null, true);
            }

            // imageRect in setupHighlight is built from these display dimensions.
            scaledWidth = scaledBitmap.getWidth();
            scaledHeight = scaledBitmap.getHeight();
            return true;
        }

        return false;
    }

	/**
     * 加载壁纸
     *
     * @param filePath 壁纸文件路径
     * @return Bitmap
     */
    private Bitmap decodeBitmap(String filePath) {
        // Decodes in two passes, bounds first and then pixels, and returns null on any exception
        // after logging it.
        Bitmap bitmap = null;

        if (filePath != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds pass consumes its stream, so a second stream is opened for the pixel
                // decode.
                options.inJustDecodeBounds = true;
                InputStream inputStream;

                if (filePath.indexOf("content://") != -1) {
                    ContentResolver contentResolver = getContentResolver();
                    try (InputStream in = contentResolver.openInputStream(Uri.parse(filePath))) {
                        BitmapFactory.decodeStream(in, null, options);
                    }
                    inputStream = contentResolver.openInputStream(Uri.parse(filePath));
                } else {
                    if (filePath.indexOf("file:/") != -1) {
                        filePath = filePath.substring(filePath.indexOf(":/") + 1);
                    }
                    try (InputStream in = new FileInputStream(filePath)) {
                        BitmapFactory.decodeStream(in, null, options);
                    }
                    inputStream = new FileInputStream(filePath);
                }

                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;

                int bitmapWidth = options.outWidth;
                int bitmapHeight = options.outHeight;

                // Same three size tests as isStandardSize; images of these sizes are never
                // sampled, so their decoded size still matches them later.
                boolean validBitmap = ((960 == bitmapWidth && 800 == bitmapHeight)
                        || (screenWidth * 2 == bitmapWidth && screenHeight == bitmapHeight)  || matchesPreferredSize(bitmapWidth, bitmapHeight));

                // BitmapFactory reports -1 for both bounds when the header could not be read;
                // sampling is then skipped.
                if (!validBitmap && (options.outWidth != -1 && options.outHeight != -1)) {
                    // Example with a 720x1280 screen: a 3000x2400 landscape image has 2400 > 1.8 *
                    // 1280 = 2304, so it decodes at 1500x1200.
                    if (options.outWidth > options.outHeight) {
                        if (options.outHeight > CropImageActivity.this.zoomThreshold * screenHeight) {
                            options.inSampleSize = 2;
                            sampleSize = 2;
                        }
                    } else {
                        if (options.outWidth > CropImageActivity.this.zoomThreshold * screenWidth) {
                            options.inSampleSize = 2;
                            sampleSize = 2;
                        }
                    }
                }

                try {
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } finally {
                    // Closing in finally releases the second stream even when the pixel decode
                    // throws.
                    inputStream.close();
                }
            } catch (Exception e) {
                Log.e("CropImageActivity", e.toString());
            }
        }
        return bitmap;
    }
    private String lastPath = null;
    private String tempPath = null;

    /**
     * Returns early once finish() has been called; sizeChange is true after a rotation swaps width
     * and height.
     */
    private void refreshView(final boolean sizeChange) {
        if (isFinishing()) {
            return;
        }
        CropImageActivity.this.cropView.setBitmap(CropImageActivity.this.scaledBitmap, true);
        if (sizeChange) {
            if (CropImageActivity.this.cropDrawer != null)
                CropImageActivity.this.cropView.removeHighlight(CropImageActivity.this.cropDrawer);
            // The old frame is dropped before the matrix is rebuilt, so no frame is left with
            // stale coordinates.
            CropImageActivity.this.updateDisplayMatrix();
        }

        BackgroundRunner.execute(new RefreshTask(this));
    }

    /**
     * Any exception from the model lookup counts as no match; the other two checks still apply.
     */
    private static boolean isSpecialDevice() {
        boolean modelMatches = false;
        try {
            modelMatches = NetworkUtils.getDeviceModel().contains("HTC D610t");
        } catch (Exception e) {
            // pass
        }

        return modelMatches || NetworkUtils.isFixedWallpaperDevice() || NetworkUtils.isSingleScreenDevice();
    }

    public CropImageActivity() {
        lastPath = null;
        tempPath = null;
        isLiveWallpaper = false;
        phoneFrame = null;
        is91Po = false;
        displayMatrix = null;

    }

    /**
     * Synchronized together with isBusy so the UI thread and background work see the same flag.
     */
    final synchronized void setBusy(boolean busy) {
        CropImageActivity.this.busy = busy;
    }

    /**
     * Tested on the decoded source size; standard images are neither shrunk for display nor
     * sampled on decode.
     */
    final boolean isStandardSize() {
        return (960 == sourceWidth && 800 == this.sourceHeight) ||
                (screenWidth * 2 == sourceWidth && screenHeight == this.sourceHeight) ||
                matchesPreferredSize(sourceWidth, sourceHeight);
    }

    /**
     * True only for exactly twice the adjusted width and the same adjusted height.
     */
    private boolean matchesPreferredSize(int width, int height) {
        int[] size = WallpaperUtil.adjustScreenSize(screenWidth, screenHeight);
        return size[0] * 2 == width &&
                size[1] == height;
    }

    private boolean isCurrentWallpaper() {
        return imagePath != null && "current_wallpaper_path".equals(imagePath);
    }

    private synchronized boolean isBusy() {
        return busy;
    }

    /**
     * The copy keeps later changes to the view's matrix from leaking into the frame; the task is
     * posted, so it runs after this call returns.
     */
    private void updateDisplayMatrix() {
        displayMatrix = new Matrix(cropView.getImageMatrix());
        displayMatrix.postTranslate(cropView.getPaddingLeft(), cropView.getPaddingTop());
        handler.post(new UpdateMatrixTask(this));
    }

    static void deleteCachedWallpaper(String dir) {
        BrokenFileCleaner.deleteFile(dir + "/current_wallpaper_temp.jpg");
    }

    static void clearBusy(CropImageActivity activity) {
        activity.setBusy(false);
    }

    /**
     * 根据旋转角度和滚屏模式创建裁剪框
     */
    static void setupHighlight(CropImageActivity activity) {
        // Builds a new frame on each call from rotation, mode and image size, and installs it on
        // the view.
        CropImageView cropView = activity.cropView;
        activity.cropDrawer = new HighlightView(cropView);
        activity.cropDrawer.setScale(activity.scale);
        activity.cropDrawer.setAllowDoubleSize(activity.rolling);

        int displayWidth;
        // Odd quarter turns swap the sides: at rotation 90 a 1000x600 source is treated as 600
        // wide and 1000 tall.
        if (activity.rotation % 360 != 0 && activity.rotation % 360 != 180) {
            displayWidth = activity.sourceHeight;
        } else {
            displayWidth = activity.sourceWidth;
        }
        int displayHeight;
        if (activity.rotation % 360 != 0 && activity.rotation % 360 != 180) {
            displayHeight = activity.sourceWidth;
        } else {
            displayHeight = activity.sourceHeight;
        }
        // Resize handles appear only when the image exceeds the target in both directions. Example
        // with a 720x1280 screen, rolling: wider than 1440 and taller than 1280.
        if (activity.rolling && activity.screenWidth * 2 < displayWidth && activity.screenHeight < displayHeight
                || !activity.rolling && activity.screenWidth < displayWidth && activity.screenHeight < displayHeight) {
            activity.cropDrawer.enableHandles();
        }

        Rect imageRect = new Rect(0, 0, activity.scaledWidth, activity.scaledHeight);
        RectF cropRect;
        // Standard images are shown unscaled, so source and display widths agree; the frame spans
        // the full height, centered, full width when rolling and half width otherwise.
        if (activity.isStandardSize() && activity.rotation % 180 == 0) {
            int cropWidth;
            if (activity.rolling) {
                cropWidth = activity.sourceWidth;
            } else {
                cropWidth = activity.sourceWidth / 2;
            }
            cropRect = new RectF(imageRect.centerX() - cropWidth / 2, imageRect.top,
                    cropWidth / 2 + imageRect.centerX(), imageRect.bottom);
        } else if (activity.isStandardSize() && activity.rotation % 180 != 0) {
            if (activity.rolling) {
                float ratio = activity.screenHeight / (activity.screenWidth * 2.0F);
                float cropHeight = imageRect.width() * ratio;
                cropRect = new RectF(imageRect.left, imageRect.centerY() - cropHeight / 2.0F,
                        imageRect.right, cropHeight / 2.0F + imageRect.centerY());
            } else {
                float ratio = (float) activity.screenWidth / activity.screenHeight;
                float cropWidth = imageRect.height() * ratio;
                cropRect = new RectF(imageRect.centerX() - cropWidth / 2.0F, imageRect.top,
                        cropWidth / 2.0F + imageRect.centerX(), imageRect.bottom);
            }
        } else {
            // A source decoded at half size is enlarged by 1.2 for the size tests below.
            float factor;
            if (activity.sampleSize == 1) {
                factor = 1.0F;
            } else {
                factor = 1.2F;
            }
            int width = (int) (activity.sourceWidth * factor);
            int height = (int) (activity.sourceHeight * factor);
            if (activity.rotation % 180 != 0) {
                width = (int) (activity.sourceHeight * factor);
                height = (int) (factor * activity.sourceWidth);
            }
            if (width > activity.screenWidth && height > activity.screenHeight) {
                // Narrower than two screens: rolling keeps the 2:1 screen ratio across the full
                // width; single mode uses one screen scaled by scale, clamped to the image.
                if (width < activity.screenWidth * 2 && height > activity.screenHeight) {
                    if (activity.rolling) {
                        float ratio = activity.screenHeight / (activity.screenWidth * 2.0F);
                        float cropHeight = imageRect.width() * ratio;
                        cropRect = new RectF(imageRect.left, imageRect.centerY() - cropHeight / 2.0F,
                                imageRect.right, cropHeight / 2.0F + imageRect.centerY());
                    } else {
                        int cropWidth = (int) (activity.screenWidth * activity.scale);
                        int cropHeight = (int) (activity.screenHeight * activity.scale);
                        cropRect = new RectF(Math.max(0, imageRect.centerX() - cropWidth / 2),
                                Math.max(0, imageRect.centerY() - cropHeight / 2),
                                Math.min(imageRect.width(), cropWidth / 2 + imageRect.centerX()),
                                Math.min(imageRect.height(), cropHeight / 2 + imageRect.centerY()));
                    }
                } else {
                    // Example: scale 0.36 on a 720x1280 screen, rolling, gives a centered 518.4 x
                    // 460.8 box, clamped to the image.
                    float targetWidth = activity.rolling ? activity.screenWidth * 2 : activity.screenWidth;
                    float targetHeight = activity.screenHeight;
                    float cropWidth = targetWidth * activity.scale;
                    float cropHeight = targetHeight * activity.scale;
                    cropRect = new RectF(Math.max(0.0F, imageRect.centerX() - cropWidth / 2.0F),
                            Math.max(0.0F, imageRect.centerY() - cropHeight / 2.0F),
                            Math.min(imageRect.width(), cropWidth / 2.0F + imageRect.centerX()),
                            Math.min(imageRect.height(), cropHeight / 2.0F + imageRect.centerY()));
                }
            } else {
                // Images no larger than the screen in both directions are cropped whole.
                cropRect = new RectF(imageRect);
            }
        }

        // Decoded once and kept across later frame rebuilds.
        if (activity.phoneFrame == null) {
            activity.phoneFrame = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.crop_wallpaper_phone_frame);
        }
        // The frame is set up before it is added, and the view gets the same starting rectangle.
        activity.cropDrawer.setup(activity.displayMatrix, imageRect, cropRect);
        activity.cropView.addHighlight(activity.cropDrawer);
        activity.cropView.setCropRect(cropRect);
    }

    /**
     * 按裁剪框截取原图并设置为壁纸
     */
    static void saveWallpaper(CropImageActivity activity) {
        // saveStarted makes repeated calls do nothing. cropDrawer must be set first.
        if (!activity.saveStarted && activity.cropDrawer != null) {
            // Set before any work, so a failure below still blocks a second save.
            activity.saveStarted = true;
            // Always 0, 90, 180 or 270, since rotation starts at 0 and grows in steps of 90.
            int rotation = activity.rotation % 360;
            // The cases below treat this rectangle as coordinates in the rotated source.
            Rect rect = activity.cropDrawer.getCropRect();
            // 将裁剪框换算回未旋转的原图坐标
            switch (rotation) {
                case 0:
                    break;
                // Example: 1000x600 source, rotated rect (100,200)-(400,700) maps to
                // (200,200)-(700,500) in the original.
                case 90: {
                    int left = rect.top;
                    int top = activity.sourceHeight - (rect.left + rect.width());
                    rect = new Rect(left, top, rect.height() + left, rect.width() + top);
                    break;
                }
                case 180: {
                    int left = activity.sourceWidth - (rect.left + rect.width());
                    int top = activity.sourceHeight - (rect.top + rect.height());
                    rect = new Rect(left, top, rect.width() + left, rect.height() + top);
                    break;
                }
                case 270: {
                    int left = activity.sourceWidth - (rect.top + rect.height());
                    int top = rect.left;
                    rect = new Rect(left, top, rect.height() + left, rect.width() + top);
                    break;
                }
                default:
                    break;
            }
            // Only the left and top edges are clamped; the Math.min sizes below keep the region
            // inside the source.
            rect.left = Math.max(0, rect.left);
            rect.top = Math.max(0, rect.top);

            float ratio;
            // Non-standard images scale so the side that ends up vertical equals the screen
            // height; scaling applies only below 1, so crops are never enlarged. Example: a
            // 2560-tall crop on a 1280 screen gives 0.5.
            if (!activity.isStandardSize()) {
                int side = rotation % 180 == 0 ? rect.height() : rect.width();
                ratio = (float) activity.screenHeight / side;
            } else {
                ratio = 1.0F;
            }

            Bitmap bitmap;
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                // Rotation is applied before the scale, so the scale acts on the already rotated
                // crop.
                matrix.postRotate(rotation);
                if (ratio < 1.0F) {
                    matrix.postScale(ratio, ratio);
                }
                bitmap = Bitmap.createBitmap(activity.sourceBitmap, rect.left, rect.top,
                        Math.min(rect.width(), activity.sourceWidth - rect.left),
                        Math.min(rect.height(), activity.sourceHeight - rect.top), matrix, true);
            } else if (ratio < 1.0F) {
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                bitmap = Bitmap.createBitmap(activity.sourceBitmap, rect.left, rect.top,
                        Math.min(rect.width(), activity.sourceWidth - rect.left),
                        Math.min(rect.height(), activity.sourceHeight - rect.top), matrix, true);
            } else {
                // Plain crop with no matrix, so filtering is off.
                bitmap = Bitmap.createBitmap(activity.sourceBitmap, rect.left, rect.top,
                        Math.min(rect.width(), activity.sourceWidth - rect.left),
                        Math.min(rect.height(), activity.sourceHeight - rect.top), null, false);
            }

            // The broadcast goes out before the wallpaper is applied, even if applying it then
            // throws. wallpaperSet is marked once it is applied.
            Intent intent = new Intent("com.nd.android.pandahome.wallpaper_edit");
            intent.putExtra("isWallpaperRolling", activity.rolling);
            if (activity.isLiveWallpaper) {
                intent.putExtra("isLiveWallpaper", true);
            }
            activity.sendBroadcast(intent);

            try {
                // Rolling mode applies the crop as is; single mode stretches it to one screen
                // centered in a two-screen-wide bitmap, e.g. x 360 to 1080 of 1440 for a 720
                // screen.
                if (activity.rolling) {
                    WallpaperUtil.setWallpaper(activity, bitmap);
                } else {
                    // 非滚屏：居中绘制到两倍屏宽的画布上
                    int screenWidth = activity.screenWidth;
                    int screenHeight = activity.screenHeight;
                    Rect target = new Rect(screenWidth / 2, 0, screenWidth + screenWidth / 2, screenHeight);
                    Bitmap wallpaper = Bitmap.createBitmap(activity.screenWidth * 2, activity.screenHeight,
                            Bitmap.Config.ARGB_8888);
                    new Canvas(wallpaper).drawBitmap(bitmap, null, target, null);
                    WallpaperUtil.setWallpaper(activity, wallpaper);
                }
                // Reached only when applying did not throw.
                activity.wallpaperSet = true;
            } catch (Exception e) {
                Log.e("CropImageActivity", e.toString());
            }

            // The full source is cached only for non-live wallpapers, with an SD card, and when it
            // was not loaded from that same cache file.
            if (!activity.isLiveWallpaper) {
                Bitmap source = activity.sourceBitmap;
                if (activity.useCache) {
                    String path = cachePath + "/current_wallpaper_temp.jpg";
                    if (activity.imagePath == null || !activity.imagePath.equals(path)) {
                        BackgroundRunner.execute(new CacheWallpaperTask(activity, source));
                    }
                }
            }
        }
    }


    /**
     * Apply and rotate are ignored while busy; scroll and not-scroll change mode only when it
     * actually differs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_apply:
                if (!isBusy()) {
                    // The dialog is cancelable; busy is not set here, so it does not block a
                    // second apply, while saveStarted keeps a second save from running.
                    loadingDialog = new ProgressDialog(this);
                    loadingDialog.setMessage(getResources().getString(R.string.wallpaper_apply_loading));
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                    BackgroundRunner.execute(new ApplyTask(this));
                }
                break;
            case R.id.rotate:
                if (!isBusy()) {
                    // Stays set until clearBusy resets it, so quick repeat clicks cannot rotate
                    // twice.
                    setBusy(true);
                    CropImageActivity.this.rotation += 90;
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90f);
                    // Only the display bitmap rotates; the source stays as decoded and
                    // saveWallpaper rotates the crop at the end by the accumulated angle.
                    CropImageActivity.this.scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, this.scaledWidth, this.scaledHeight, matrix, true);
                    this.scaledWidth = this.scaledBitmap.getWidth();
                    this.scaledHeight = this.scaledBitmap.getHeight();
                    refreshView(true);
                }
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.scroll:
                //滚屏
                if (!rolling) {
                    if (!canRoll) {
                        Toast.makeText(this, R.string.editor_filter_htcone_no_roll, Toast.LENGTH_LONG).show();
                    } else {
                        updateScrollMode(true);
                    }
                }
                break;
            case R.id.not_scroll:
                //非滚屏
                if (rolling) {
                    // Live wallpapers stay rolling; the tap only shows a toast.
                    if (isLiveWallpaper) {
                        Toast noScrollToast = Toast.makeText(this, getResources().getString(R.string.wallpaper_liveWp_noCroll),
                                Toast.LENGTH_SHORT);
                        noScrollToast.setGravity(Gravity.TOP, 0,
                                getResources().getDimensionPixelSize(R.dimen.myphone_bottom_content));
                        noScrollToast.show();
                    } else {
                        Toast noScrollToast = Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.wallpaper_not_scroll_description),
                                Toast.LENGTH_LONG);
                        noScrollToast.setGravity(Gravity.TOP, 0,
                                getResources().getDimensionPixelSize(R.dimen.myphone_bottom_content));
                        noScrollToast.show();
                        updateScrollMode(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Screen size and cache path are read before loadImage, which needs both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ScreenUtil.init(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.myphone_wp_cropimage_new);

        // With no SD card, useCache is false and saveWallpaper skips caching the source.
        useCache = MiscUtil.isSdCardAvailable();
        cachePath = useCache ? getCachePath(this) : "";

        int[] size = ScreenUtil.getScreenSize();
        this.screenWidth = size[0];
        this.screenHeight = size[1];
        this.wallpaperSet = false;

        // When loading fails no views are wired and the activity is already finishing.
        if (loadImage()) {
            mainLayout = ((LinearLayout) findViewById(R.id.crop_main));
            mainLayout.setBackgroundColor(0xFF3F4C66);

            cropView = (CropImageView) findViewById(R.id.image);

            ViewUtil.prepare(cropView);

            cropView.setImageSize(scaledBitmap.getWidth(), scaledBitmap.getHeight());

            findViewById(R.id.goback).setOnClickListener(this);
            findViewById(R.id.wallpaper_apply).setOnClickListener(this);
            findViewById(R.id.rotate).setOnClickListener(this);
            findViewById(R.id.scroll).setOnClickListener(this);
            findViewById(R.id.not_scroll).setOnClickListener(this);
            scrollImage = (ImageView) findViewById(R.id.scroll_img);
            notScrollImage = (ImageView) findViewById(R.id.not_scroll_img);

            refreshView(false);

            // Runs after refreshView so the icons, view mode and display matrix match the starting
            // mode.
            updateScrollMode(this.rolling);

			Bitmap phoneFrameOri = BitmapFactory.decodeResource(getResources(), R.drawable.crop_phone_frame1);
            Rect padding = new Rect();
            // The padding read from the nine-patch chunk is handed to the drawable so content sits
            // inside the frame.
            NinePatchUtil.readPadding(phoneFrameOri.getNinePatchChunk(), padding);
            NinePatchDrawable frameDrawable = new NinePatchDrawable(getResources(),
                    phoneFrameOri,
                    phoneFrameOri.getNinePatchChunk(),
                    padding, null);

            cropView.setFrameDrawable(frameDrawable);
            bottomView = findViewById(R.id.crop_bottom);
        }
    }

    /**
     * A loading dialog exists only after an apply click, so the success toast shows whenever one
     * was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.myphone_wallpaper_set_success), Toast.LENGTH_SHORT).show();
        }

        if (cropDrawer != null)
            cropDrawer.reset();

        // Recycling is skipped only when the current wallpaper was being edited and no new
        // wallpaper was applied.
        if (!isCurrentWallpaper() || this.wallpaperSet) {
            BitmapSizeUtil.recycle(scaledBitmap);
        }
        System.gc();
    }

    /**
     * While the popup shows, any key press only dismisses it and is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets the filter on each resume and redraws the view.
     */
    @Override
    protected void onResume() {
        cropView.setFilter("no_filter");
        cropView.invalidate();
        super.onResume();
    }

    /**
     * getExternalCacheDir can return null, in which case the call throws and the fallback
     * directory is used as well.
     */
    private static String getCachePath(Context context) {

        String cacheDir;
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                cacheDir = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                Log.w("CropImageActivity", e.toString());
                cacheDir = fallbackDir;
            }
        } else {
            cacheDir = fallbackDir;
        }

        return cacheDir;
    }

}
