package com.nd.hilauncherdev.myphone.mytheme.domain;

import com.nd.hilauncherdev.config.StorageConstants;

/**
 * 主题/壁纸的存储目录 (在外部存储的应用目录下)
 */
public class ThemeStorage {

    /** 根目录 (不以 '/' 结尾) */
    public static String rootDir = StorageConstants.BASE_DIR + "/myphone/theme";

    /** 在线图片的保存目录 */
    public static String IMAGE_DIR = rootDir + "/images/";

    /** 安装包下载目录 (文件名直接拼在后面, 所以以 '/' 结尾) */
    public static String apkDownloadPath = rootDir + "/download/";
}
