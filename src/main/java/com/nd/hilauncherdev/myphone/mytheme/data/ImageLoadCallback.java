package com.nd.hilauncherdev.myphone.mytheme.data;

import android.graphics.drawable.Drawable;

/**
 * 带序号的图片加载回调, 在UI线程调用
 */
public interface ImageLoadCallback {

    /**
     * @param drawable 图片, 失败时为null
     * @param tag 请求时的tag
     * @param index 序号 (请求时的mode)
     */
    void imageLoaded(Drawable drawable, String tag, int index);
}
