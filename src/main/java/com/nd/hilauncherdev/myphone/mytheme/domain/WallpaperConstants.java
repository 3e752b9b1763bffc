package com.nd.hilauncherdev.myphone.mytheme.domain;

import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

/**
 * 壁纸常量
 */
public class WallpaperConstants {

    /** 已保存壁纸的目录, 与 WallpaperUtil.wallpaperDir 相同 */
    public static String WALLPAPER_DIR = WallpaperUtil.wallpaperDir;
}
