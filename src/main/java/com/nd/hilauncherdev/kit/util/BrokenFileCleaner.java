package com.nd.hilauncherdev.kit.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import android.net.Uri;

import com.nd.hilauncherdev.common.util.BitmapSizeUtil;

/**
 * 文件清理: deletes broken (corrupt, empty or half-downloaded) files, and small file helpers.
 */
public class BrokenFileCleaner {

    /** Accepts plain files only (no directories). */
    public static final FileFilter FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile();
        }
    };

    /** Turns a plain path or a file:// URI string into a path. */
    private static String toPath(String pathOrUri) {
        if (pathOrUri != null && pathOrUri.startsWith("file:")) {
            return Uri.parse(pathOrUri).getPath();
        }
        return pathOrUri;
    }

    /** Deletes the file given as a path or a file:// URI string; missing files are ignored. */
    public static void deleteFile(String pathOrUri) {
        String path = toPath(pathOrUri);
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    public static boolean exists(String pathOrUri) {
        String path = toPath(pathOrUri);
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Size in bytes of a file, or of all files under a directory; 0 when missing. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Names (not paths) of the entries of dir accepted by filter; empty when dir is missing. */
    public static List<String> listFileNames(String dir, FileFilter filter) {
        List<String> names = new ArrayList<String>();
        if (dir == null) {
            return names;
        }
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            for (File f : files) {
                names.add(f.getName());
            }
        }
        return names;
    }

    /** Deletes the broken files in dir: empty files and unfinished downloads (*.tmp). */
    public static void clean(String dir) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles(FILE_FILTER);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.length() == 0L || f.getName().endsWith(BitmapSizeUtil.TEMP_SUFFIX)) {
                f.delete();
            }
        }
    }
}
