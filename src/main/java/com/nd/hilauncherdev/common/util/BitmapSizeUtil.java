package com.nd.hilauncherdev.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * 图片下载、读取与尺寸.
 */
public class BitmapSizeUtil {

    private static final String TAG = "BitmapSizeUtil";
    /** Suffix of a download in progress; the file is renamed when complete. */
    public static final String TEMP_SUFFIX = ".tmp";

    /** Told the share of a download done: 0 at its start, then in steps of 5, below 100 until it is complete. */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    public static boolean download(String url, String localPath) {
        return download(url, localPath, null);
    }

    /**
     * Downloads url to localPath: the bytes go to a ".tmp" file of the calling thread (loads of one
     * URL may run at once), which is renamed to localPath once complete, so a broken download
     * never leaves a partial file behind.
     *
     * @param listener may be null
     * @return true when localPath holds the whole download
     */
    public static boolean download(String url, String localPath, ProgressListener listener) {
        if (url == null || localPath == null) {
            return false;
        }
        File target = new File(localPath);
        File temp = new File(localPath + "." + Thread.currentThread().getId() + TEMP_SUFFIX);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            int total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int n;
            if (listener != null) {
                listener.onProgress(0);
            }
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (listener != null && total > 0) {
                    int percent = (int) Math.min(99, done * 100 / total);
                    if (percent >= lastPercent + 5) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            out.close();
            out = null;
            if (temp.length() == 0) {
                return false;
            }
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + url, e);
            return false;
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The image file at path as a drawable, or null when missing or not an image. */
    public static Drawable loadDrawable(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /** {width, height} of the image file, read from its header only; {0, 0} if unreadable. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[] { Math.max(0, options.outWidth), Math.max(0, options.outHeight) };
    }

    /** Frees the bitmap's pixels; null and already recycled bitmaps are ignored. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
