/*
 * A daily wallpaper group or an ad card. subItems is set to items at construction, so changes
 * through either field show in both until one of them is reassigned.
 */
package com.nd.hilauncherdev.myphone.mytheme.domain;

import java.util.ArrayList;

/**
 * 每日壁纸组 (或广告卡片)
 */
public class WallpaperGroup {
    public String id;
    public String category;
    public String title;
    public String subTitle;
    public String description;
    public String adImageUrl;
    public String adLinkUrl;
    public boolean isAd;
    /** 广告插入位置, -1 表示不插入 */
    public int adPosition = -1;
    public ArrayList<WallpaperItem> items = new ArrayList<WallpaperItem>();
    /** 与 items 是同一个列表 */
    public ArrayList<WallpaperItem> subItems = items;
    public ArrayList<String> itemIds = new ArrayList<String>();
}
