/*
 * Keeps an ordered list of wallpaper file paths and a download percentage per path in one private
 * SharedPreferences file. The path list lives in memory and is mirrored to prefs as one
 * newline-joined string whenever a new path is recorded; each progress is stored as a string under
 * its own key. markDownloading and markDownloaded add a path and set its progress, setProgress
 * updates it, and isDownloaded combines the record, the stored progress and the file on disk.
 * Public methods are synchronized on the instance handed out by getInstance.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.hilauncherdev.kit.util.BrokenFileCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已下载(保存)壁纸的记录及其下载进度, 保存在 SharedPreferences 中
 */
public final class CacheRecords {

    private static final String PREFS_NAME = "wallpaper_cache_records";
    private static final String KEY_PATHS = "paths";
    /**
     * A progress key is this prefix plus the full path, e.g. "progress_/sdcard/a.jpg".
     */
    private static final String KEY_PROGRESS = "progress_";

    private static CacheRecords instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    /** 按记录顺序的路径 */
    private final List<String> paths = new ArrayList<String>();

    private CacheRecords(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_PATHS, "");
        // Splitting restores the order of recording; the single empty piece from the "" default
        // and any duplicates are skipped.
        for (String path : saved.split("\n")) {
            if (path.length() > 0 && !paths.contains(path)) {
                paths.add(path);
            }
        }
    }

    public static synchronized CacheRecords getInstance(Context context) {
        // A new application (process) gets a fresh instance.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new CacheRecords(context);
        }
        return instance;
    }

    /**
     * 已记录的文件路径 (绝对路径, 按记录顺序)
     */
    public synchronized List<String> getRecordedPaths() {
        // Returns a copy, so callers cannot change the in-memory list.
        return new ArrayList<String>(paths);
    }

    /**
     * 本地列表的壁纸: 已记录的路径, 再加已保存壁纸目录 (WallpaperUtil.wallpaperDir) 中其余的文件
     * (按名称排序, 不含下载中的 .tmp)
     */
    public synchronized List<String> getPaths() {
        List<String> list = new ArrayList<String>(paths);
        // listFiles returns null when the directory is missing or unreadable, hence the null check
        // below.
        File[] files = new File(WallpaperUtil.wallpaperDir).listFiles(BrokenFileCleaner.FILE_FILTER);
        if (files != null) {
            // File objects sort by path name, so the extra files follow the recorded ones in a
            // stable order.
            Arrays.sort(files);
            for (File file : files) {
                // Recorded paths are compared with getPath(), the directory string plus the name,
                // so a record matches only if it used the same spelling of the directory.
                if (!file.getName().endsWith(".tmp") && !list.contains(file.getPath())) {
                    list.add(file.getPath());
                }
            }
        }
        return list;
    }

    /**
     * 文件已记录且下载完成, 并且存在
     */
    public synchronized boolean isDownloaded(String path) {
        if (path == null || !paths.contains(path)) {
            return false;
        }
        File file = new File(path);
        // All three must hold: the file exists, it is non-empty, and its stored progress is
        // exactly "100"; a path never updated reads as "".
        return file.exists() && file.length() > 0 && "100".equals(getProgress(path));
    }

    /**
     * 记录一个开始下载的文件; 文件已在本地时直接记为完成
     */
    public synchronized void markDownloading(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        record(path);
        File file = new File(path);
        // A non-empty file already on disk counts as finished at once; otherwise progress restarts
        // at 0, replacing any earlier value.
        setProgress(path, file.exists() && file.length() > 0 ? 100 : 0);
    }

    /**
     * 记录一个已保存完成的文件
     */
    public synchronized void markDownloaded(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        record(path);
        setProgress(path, 100);
    }

    /**
     * 更新下载进度 (0..100)
     */
    public synchronized void setProgress(String path, int percent) {
        // commit() writes synchronously, so each progress update is one disk write before this
        // returns.
        prefs.edit().putString(KEY_PROGRESS + path, String.valueOf(percent)).commit();
    }

    /**
     * 下载进度: 未知时为 "", 否则为 "0".."100"
     */
    public synchronized String getProgress(String path) {
        return prefs.getString(KEY_PROGRESS + path, "");
    }

    private void record(String path) {
        if (!paths.contains(path)) {
            paths.add(path);
            // The whole list is rewritten as one string; paths are taken to contain no newline,
            // since the constructor splits on it.
            prefs.edit().putString(KEY_PATHS, TextUtils.join("\n", paths)).commit();
        }
    }
}
