package com.nd.hilauncherdev.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与单位换算 (DisplayMetrics based).
 * The last size seen (by init or a size call with a Context) is kept for getScreenSize().
 */
public class ScreenUtil {

    private static int screenWidth;
    private static int screenHeight;

    /** Records the screen size of the context's display. */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        init(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        init(context);
        return screenHeight;
    }

    /** {width, height} of the display. */
    public static int[] getDisplaySize(Context context) {
        init(context);
        return new int[] { screenWidth, screenHeight };
    }

    /** {width, height} recorded by the last call with a Context (the system display's before any). */
    public static int[] getScreenSize() {
        if (screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            return new int[] { dm.widthPixels, dm.heightPixels };
        }
        return new int[] { screenWidth, screenHeight };
    }
}
