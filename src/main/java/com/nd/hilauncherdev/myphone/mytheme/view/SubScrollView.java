package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view inside another one (the detail page inside MainScrollView): while it can scroll
 * itself, its parents do not take the drag.
 */
public class SubScrollView extends ScrollView {

    public SubScrollView(Context context) {
        super(context);
    }

    public SubScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
        }
        return super.onInterceptTouchEvent(ev);
    }
}
