/*
 * Switches a view to a software layer; a null view is ignored.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.view.View;

/**
 * 视图工具
 */
public final class ViewUtil {

    /**
     * 使用软件绘制 (裁剪视图用到 clipPath 等硬件加速不支持的绘制)
     */
    public static void prepare(View view) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
