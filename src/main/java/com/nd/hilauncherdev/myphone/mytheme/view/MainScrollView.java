/*
 * Reports each scroll change to one optional ScrollViewListener, after the ScrollView itself has
 * handled it; setting a listener replaces the previous one, and null stops the reports.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The preview's detail scroll view; tells its ScrollViewListener of every scroll.
 */
public class MainScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public MainScrollView(Context context) {
        super(context);
    }

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            // Passes itself, so one listener can tell which view scrolled.
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
