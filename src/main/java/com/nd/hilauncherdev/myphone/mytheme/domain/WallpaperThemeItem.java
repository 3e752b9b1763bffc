/*
 * One wallpaper category: titles, thumbnail and image addresses, and the url of its wallpaper
 * list.
 */
package com.nd.hilauncherdev.myphone.mytheme.domain;

/**
 * 壁纸分类项
 */
public class WallpaperThemeItem {
    public String id;
    public String title;
    public String englishTitle;
    public String thumbnailUrl;
    public String imageUrl;
    /** 该分类壁纸列表的地址 */
    public String url;
}
