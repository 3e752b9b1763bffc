/*
 * Saves a picked image into WallpaperUtil.wallpaperDir under its own file name, records it in
 * CacheRecords and broadcasts the new path. getSavePath maps an item to the image file path that
 * its download uses.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.util.CacheRecords;
import com.nd.hilauncherdev.myphone.mytheme.util.ResourceFiles;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

import java.io.File;

/**
 * 已保存壁纸的目录 (WallpaperUtil.wallpaperDir)
 */
public final class WallpaperSavePath {

    /**
     * 把选取的图片复制到已保存壁纸目录, 记入 CacheRecords 并通知本地列表
     *
     * @return 保存后的路径, 失败时为null
     */
    public static String save(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        // Only the file name is kept, so two sources with the same name in different folders map
        // to one destination path.
        String dest = WallpaperUtil.wallpaperDir + "/" + new File(path).getName();
        if (!ResourceFiles.copy(path, dest)) {
            return null;
        }
        CacheRecords.getInstance(context).markDownloaded(dest);
        // Sent only after a successful copy; receivers get the saved path in the image_path extra.
        Intent intent = new Intent("com.baidu91.android.wallpaper.save_paper");
        intent.putExtra("image_path", dest);
        context.sendBroadcast(intent);
        return dest;
    }

    /**
     * 下载的壁纸文件路径: 预览下载时记入 CacheRecords 的原图文件 (本地列表也列出它)
     */
    public static String getSavePath(WallpaperItem item) {
        return AsyncImageLoader.getImageFilePath(item.imageUrl);
    }
}
