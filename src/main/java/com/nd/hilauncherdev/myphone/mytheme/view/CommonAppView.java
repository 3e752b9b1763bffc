package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Base of the page views (lists and detail tabs): inflates its layout into itself, says
 * whether its data has loaded, and follows its screen's lifecycle (show, hide, new intent,
 * destroy). Subclasses override only the hooks they need.
 */
public class CommonAppView extends FrameLayout {

    public CommonAppView(Context context) {
        super(context);
    }

    public CommonAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout with this view as its parent.
     */
    public void inflateLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this);
    }

    /**
     * Whether the view's data has finished loading. A view that loads nothing is always ready.
     */
    public boolean isReady() {
        return true;
    }

    /** Redraws the view with its current data. */
    public void refresh() {
        invalidate();
    }

    /** Frees what the view holds; the base holds nothing. */
    public void release() {
    }

    /** The screen came to the front; the base has nothing to start. */
    public void onShow() {
    }

    /** The screen left the front; the base has nothing to stop. */
    public void onHide() {
    }

    /** The screen got a new intent; the base has nothing to update. */
    public void onIntent(Intent intent) {
    }

    public void onDestroy() {
    }
}
