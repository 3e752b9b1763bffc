// Stand-in for the SlidingMenu library (jfeinstein10, obfuscated build): a small working
// replacement. It holds the menu ("behind") view and the content ("above") view; opening the menu
// moves the content aside by the menu's width, and the open/close listeners are told. The
// obfuscated setter names (a(int), b(int), c(int), i(), j(), a(float), a(listener)) are the ones
// the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /** Built-in sizes of the no-argument setters j() and i(), in dp. */
    private static final int DEFAULT_SHADOW_WIDTH_DP = 15;
    private static final int DEFAULT_BEHIND_OFFSET_DP = 60;

    /** Told when the menu opens. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Told when the menu closes. */
    public interface OnCloseListener {
        void onClose();
    }

    private View behindView;
    private View aboveView;
    private int mode = LEFT;
    private int shadowWidth;
    private int behindOffset;
    private Drawable shadowDrawable;
    private boolean menuShowing;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** Sets the menu view, laid out behind the content. */
    public void setMenu(View view) {
        if (behindView != null) {
            removeView(behindView);
        }
        behindView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
    }

    /** Sets the content view, shown above the menu. */
    public void setContent(View view) {
        if (aboveView != null) {
            removeView(aboveView);
        }
        aboveView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset();
    }

    /** setMode: LEFT (menu on the left) or RIGHT. */
    public void a(int mode) {
        this.mode = mode == RIGHT ? RIGHT : LEFT;
        requestLayout();
    }

    /** setTouchModeAbove: the stand-in always acts as the app's mode (none): only taps on the moved content close the menu. */
    public void b(int touchMode) {
    }

    /** setShadowDrawable: drawn along the content's edge while the menu is open. */
    public void c(int drawableRes) {
        try {
            shadowDrawable = getResources().getDrawable(drawableRes);
        } catch (RuntimeException e) {
            Log.w("SlidingMenu", "shadow drawable not found: " + drawableRes);
            shadowDrawable = null;
        }
        invalidate();
    }

    /** setBehindOffset with the built-in size: how much of the content stays visible when open. */
    public void i() {
        behindOffset = dp(DEFAULT_BEHIND_OFFSET_DP);
        requestLayout();
    }

    /** setShadowWidth with the built-in size. */
    public void j() {
        shadowWidth = dp(DEFAULT_SHADOW_WIDTH_DP);
        invalidate();
    }

    /** setFadeDegree: the stand-in draws the menu without fading it. */
    public void a(float degree) {
    }

    /** setOnOpenListener */
    public void a(OnOpenListener listener) {
        openListener = listener;
    }

    /** setOnCloseListener */
    public void a(OnCloseListener listener) {
        closeListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (menuShowing) {
            return;
        }
        menuShowing = true;
        if (behindView != null) {
            behindView.setVisibility(View.VISIBLE);
        }
        applyOffset();
        if (openListener != null) {
            openListener.onOpen();
        }
    }

    public void showContent() {
        if (!menuShowing) {
            return;
        }
        menuShowing = false;
        if (behindView != null) {
            behindView.setVisibility(View.INVISIBLE);
        }
        applyOffset();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Width of the open menu. */
    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void applyOffset() {
        if (aboveView != null) {
            int shift = menuShowing ? menuWidth() : 0;
            aboveView.setTranslationX(mode == RIGHT ? -shift : shift);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (behindView != null) {
            int width = Math.max(0, getMeasuredWidth() - behindOffset);
            behindView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (behindView != null) {
            int width = behindView.getMeasuredWidth();
            int x = mode == RIGHT ? (right - left) - width : 0;
            behindView.layout(x, 0, x + width, bottom - top);
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the menu is open, a touch on the part of the content still visible closes it.
        return menuShowing && isOnContent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuShowing && isOnContent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                showContent();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnContent(MotionEvent ev) {
        int edge = menuWidth();
        return mode == RIGHT ? ev.getX() < getWidth() - edge : ev.getX() >= edge;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing && aboveView != null && shadowDrawable != null && shadowWidth > 0) {
            int edge = (int) (aboveView.getLeft() + aboveView.getTranslationX());
            if (mode == RIGHT) {
                edge += aboveView.getWidth();
                shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
            } else {
                shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
            }
            shadowDrawable.draw(canvas);
        }
    }
}
