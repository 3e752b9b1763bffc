package com.nd.hilauncherdev.myphone.mytheme.domain;

/**
 * 分类列表项
 */
public class ThemeItem extends WallpaperThemeItem {
}
