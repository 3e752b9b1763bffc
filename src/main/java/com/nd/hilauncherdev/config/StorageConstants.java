package com.nd.hilauncherdev.config;

import android.os.Environment;

/**
 * SD卡存储目录.
 */
public class StorageConstants {

    /** 应用根目录 */
    public static String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dy2088";

    /** 缓存目录 */
    public static String CACHE_DIR = BASE_DIR + "/cache";
}
