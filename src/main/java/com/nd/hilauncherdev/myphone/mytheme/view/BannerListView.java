package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The daily list, whose header is the banner. While the banner is dragged sideways (the banner
 * sets the flag) the list does not take the gesture, and the banner does not auto-slide.
 */
public class BannerListView extends ListView {

    private static boolean bannerTouched = false;

    public BannerListView(Context context) {
        super(context);
    }

    public BannerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isBannerTouched() {
        return bannerTouched;
    }

    public static void setBannerTouched(boolean touched) {
        bannerTouched = touched;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (bannerTouched) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
