/*
 * Lays the adapter's items out as a paged grid. refresh builds one child per item, onMeasure sizes
 * each child to one cell, and onLayout puts child i on screen i / (columns * rows), so the screens
 * sit side by side in scroll space at multiples of the view width. onInterceptTouchEvent decides
 * when a gesture becomes a drag. onTouchEvent then scrolls with the finger, and on release picks a
 * screen from the fling velocity or the nearest position and animates there through the Scroller,
 * which computeScroll advances frame by frame. A release without a drag is mapped back to a cell
 * and reported to the listener.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.CommonLightbar;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ItemListAdapter;

/**
 * Items of one ItemListAdapter laid out in a grid of columns x rows per screen, screens side by
 * side. A horizontal drag or fling pages, a tap reports the item to the ItemActionListener, and
 * the lightbar shows the current screen.
 */
public class CommonSlidingView extends ViewGroup {

    /** Grid size of one screen; subclasses set it before refresh(). */
    protected int columns = 4;
    protected int rows = 2;

    protected ItemListAdapter adapter;
    protected CommonLightbar lightbar;
    protected ItemActionListener itemActionListener;
    /**
     * The screen the view rests on or is animating to. Only refresh and snapToScreen change it,
     * and both keep it within 0..screenCount-1; onLayout uses it to restore the scroll after a
     * size change.
     */
    protected int currentScreen = 0;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Obtained on the first touch event and recycled by endDrag, so it only lives for one gesture.
     */
    private VelocityTracker velocityTracker;
    /**
     * Where the gesture started, for the touch slop test; lastX is the previous x, for the scroll
     * delta.
     */
    private float downX;
    private float lastX;
    /**
     * Set by either touch method once the finger passes the slop, and cleared by endDrag; while it
     * is true, onInterceptTouchEvent keeps the gesture from the items.
     */
    private boolean dragging;

    public CommonSlidingView(Context context) {
        this(context, null);
    }

    public CommonSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a deliberate swipe changes screen by velocity;
        // slower releases snap to the nearest screen.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setLightbar(CommonLightbar lightbar) {
        this.lightbar = lightbar;
        // A lightbar attached after the adapter still gets the screen count and position at once.
        updateLightbar();
    }

    /**
     * Shows the items of the adapter, from the first screen.
     */
    protected void setAdapter(ItemListAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    /**
     * Rebuilds the item views from the adapter and goes back to the first screen.
     */
    protected void refresh() {
        removeAllViews();
        // Without this, a running animation would go on moving the content away from the reset
        // scroll position.
        scroller.forceFinished(true);
        currentScreen = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            // All item views are built at once, and child index equals item index; onLayout and
            // onTap depend on this.
            int count = adapter.getItems().size();
            for (int i = 0; i < count; i++) {
                addView(getItemView(adapter, i));
            }
        }
        updateLightbar();
        requestLayout();
        invalidate();
    }

    /**
     * The view of one item; the default shows the item's text.
     */
    protected View getItemView(ItemListAdapter adapter, int position) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(String.valueOf(adapter.getItems().get(position)));
        return view;
    }

    protected final int getItemsPerScreen() {
        // The floor of 1 keeps the divisions in getScreenCount and onLayout valid when columns or
        // rows is zero.
        return Math.max(1, columns * rows);
    }

    public final int getScreenCount() {
        int count = adapter == null ? 0 : adapter.getItems().size();
        // Ceiling division. For example, 10 items at 8 per screen give (10 + 7) / 8 = 2 screens,
        // and no items give 0.
        return (count + getItemsPerScreen() - 1) / getItemsPerScreen();
    }

    /**
     * Scrolls to the screen, kept within range.
     */
    protected void snapToScreen(int screen) {
        // With no items, last is 0, so the view snaps to screen 0.
        int last = Math.max(0, getScreenCount() - 1);
        screen = Math.max(0, Math.min(screen, last));
        int dx = screen * getWidth() - getScrollX();
        // The duration in milliseconds equals the distance in pixels, capped at 400. For example,
        // dx = 720 takes 400 ms and dx = 100 takes 100 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
        if (screen != currentScreen) {
            currentScreen = screen;
            updateLightbar();
        }
        invalidate();
    }

    private void updateLightbar() {
        if (lightbar != null) {
            lightbar.setSize(getScreenCount());
            lightbar.update(currentScreen);
        }
    }

    @Override
    public void computeScroll() {
        // This is true while the animation runs, and postInvalidate asks for another frame, so
        // computeScroll keeps being called until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Paging needs a real width, so an unspecified width falls back to the screen width.
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Without a given height each row is 90dp.
        int wanted = (int) (rows * 90 * getResources().getDisplayMetrics().density);
        int height = resolveSize(wanted, heightMeasureSpec);
        // Under AT_MOST the view takes the whole allowed height rather than resolveSize's smaller
        // value, so the 90dp rows apply only when the height is unspecified.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Each child is forced to exactly one cell; for example, 720 px over 4 columns gives 180
        // px cells.
        int cellWidth = width / Math.max(1, columns);
        int cellHeight = height / Math.max(1, rows);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellWidth = width / Math.max(1, columns);
        int cellHeight = (b - t) / Math.max(1, rows);
        int perScreen = getItemsPerScreen();
        for (int i = 0; i < getChildCount(); i++) {
            // For example, with 8 per screen, 4 columns, a 720 px width and 180 px cells, child 10
            // is on screen 1, cell 2, so its left is 720 + 2 * 180 = 1080 and its top is 0.
            int screen = i / perScreen;
            int cell = i % perScreen;
            int left = screen * width + (cell % columns) * cellWidth;
            int top = (cell / columns) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        // After a size change the old scroll offset belongs to the old width, so the view jumps to
        // the current screen at the new width.
        if (changed) {
            scroller.forceFinished(true);
            scrollTo(currentScreen * width, 0);
        }
    }

    /**
     * Takes the gesture from the items once it is a horizontal drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                // If the content is still animating, the touch is taken at once, so it catches the
                // scroll instead of tapping an item.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child views.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ends the snap animation so the finger takes over from where the content stands.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The scroll is clamped to 0..(screens-1) * width, so the content never
                    // scrolls past either end. Moving the finger left scrolls right: lastX 300 and
                    // x 280 add 20.
                    int maxScroll = Math.max(0, getScreenCount() - 1) * getWidth();
                    int target = (int) (getScrollX() + lastX - x);
                    scrollTo(Math.max(0, Math.min(target, maxScroll)), 0);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The velocity is in pixels per second; a positive value means the finger
                    // moved right, so the view goes back one screen.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    if (velocity > minFlingVelocity) {
                        snapToScreen(currentScreen - 1);
                    } else if (velocity < -minFlingVelocity) {
                        snapToScreen(currentScreen + 1);
                    } else {
                        // Snaps to the nearest screen: scrollX 1000 with width 720 gives (1000 +
                        // 360) / 720 = 1. The floor of 1 guards a zero width.
                        int width = Math.max(1, getWidth());
                        snapToScreen((getScrollX() + width / 2) / width);
                    }
                } else {
                    // The tap is passed in content coordinates, so a tap on any screen maps to its
                    // own items.
                    onTap(x + getScrollX(), event.getY());
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag goes back to the screen it started from.
                    snapToScreen(currentScreen);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * x is in content coordinates (scroll included).
     */
    private void onTap(float x, float y) {
        int width = getWidth();
        if (adapter == null || itemActionListener == null || width <= 0 || getHeight() <= 0) {
            return;
        }
        int cellWidth = Math.max(1, width / Math.max(1, columns));
        int cellHeight = Math.max(1, getHeight() / Math.max(1, rows));
        // For example, width 720, 4 columns, height 360 and 2 rows give 180 x 180 cells; x = 900,
        // y = 200 gives screen 1, column 1 and row 1, so index 8 + 4 + 1 = 13.
        int screen = (int) (x / width);
        int column = (int) ((x - screen * width) / cellWidth);
        int row = (int) (y / cellHeight);
        // Rejects taps in the leftover pixels past the last whole cell, which occur when the width
        // or height does not divide evenly.
        if (column < 0 || column >= columns || row < 0 || row >= rows) {
            return;
        }
        int index = screen * getItemsPerScreen() + row * columns + column;
        // Cells on the last screen past the item count are empty and are ignored.
        if (index >= 0 && index < adapter.getItems().size()) {
            itemActionListener.onItemClick(index, adapter);
        }
    }
}
