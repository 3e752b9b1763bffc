/*
 * Holds only a name; WallpaperItem parcels each tag by this name.
 */
package com.nd.hilauncherdev.myphone.mytheme.domain;

/**
 * 壁纸标签
 */
public class TagItem {
    public String name;
}
