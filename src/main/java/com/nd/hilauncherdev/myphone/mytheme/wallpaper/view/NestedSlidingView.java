/*
 * Pages horizontally between full-size screens. refresh asks the SlidingAdapter subclass for one
 * child view per item of each WallpaperList and lays the children side by side, each as wide as
 * this view, so screen n sits at scrollX n*width. Drags scroll the view directly. Releasing the
 * finger, slideLeft and slideRight all go through snapToScreen. snapToScreen animates the
 * Scroller, which computeScroll plays back frame by frame. It also updates the lightbar and, on a
 * real screen change, calls onItemChanged and the SlidingListener. The view holds currentScreen,
 * and every path keeps it within the children.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向分屏滑动控件: one screen per item of each WallpaperList of the data list, built by the
 * subclass (a SlidingAdapter). It pages horizontally by drag or by slideLeft/slideRight, lights
 * the current screen on the lightbar and reports each scroll to the ScrollListener.
 */
public class NestedSlidingView extends ViewGroup {

	/**
	 * Length of a snap animation, in milliseconds.
	 */
	private static final int SNAP_DURATION = 400;
	/**
	 * Fling speed in pixels per second above which a release turns a whole screen, however short
	 * the drag.
	 */
	private static final int SNAP_VELOCITY = 600;

	private List dataList = new ArrayList();
	private CommonLightbar lightbar;
	private ScrollListener scrollListener;
	private SlidingListener slidingListener;
	/**
	 * Index of the child being shown, or being animated to.
	 */
	private int currentScreen = 0;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastX;
	private float downX;
	/**
	 * True while this view owns the gesture. onInterceptTouchEvent returns it to take touches away
	 * from the children.
	 */
	private boolean dragging = false;

	public NestedSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public NestedSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NestedSlidingView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.scroller = new Scroller(context);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The data sets (WallpaperList) whose items become the screens. */
	public void setDataList(List dataList) {
		// A null list becomes an empty one, so refresh and notifyItemChanged can loop over it
		// without checks.
		this.dataList = dataList == null ? new ArrayList() : dataList;
		refresh();
	}

	public void setLightbar(CommonLightbar lightbar) {
		this.lightbar = lightbar;
		updateLightbar();
	}

	public void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setSlidingListener(SlidingListener listener) {
		this.slidingListener = listener;
	}

	/** Shows the next screen (the content moves left). */
	public void slideLeft() {
		if (this.currentScreen < getChildCount() - 1)
			snapToScreen(this.currentScreen + 1);
	}

	/** Shows the previous screen (the content moves right). */
	public void slideRight() {
		if (this.currentScreen > 0)
			snapToScreen(this.currentScreen - 1);
	}

	/** Drops every screen and goes back to the first one. */
	public void resetScreens() {
		if (!this.scroller.isFinished())
			this.scroller.abortAnimation();
		removeAllViews();
		this.currentScreen = 0;
		scrollTo(0, 0);
		updateLightbar();
	}

	/** Builds the screens again from the data list. */
	public void reloadScreens() {
		refresh();
	}

	/** Rebuilds one screen per item, keeping the current screen when it still exists. */
	protected void refresh() {
		removeAllViews();
		// Only a subclass that implements SlidingAdapter creates screens. Any other subclass stays
		// empty.
		if (this instanceof SlidingAdapter) {
			SlidingAdapter adapter = (SlidingAdapter) this;
			for (int i = 0; i < this.dataList.size(); i++) {
				WallpaperList list = (WallpaperList) this.dataList.get(i);
				for (int j = 0; list.getItems() != null && j < list.getItems().size(); j++)
					addView(adapter.getView(list, j));
			}
		}
		// Keeps the current screen when it still exists. Example: if screen 4 was shown and the
		// rebuild gives 3 children, screen 2 is shown; with no children, screen 0.
		if (this.currentScreen >= getChildCount())
			this.currentScreen = Math.max(getChildCount() - 1, 0);
		// Before the first layout the width is 0, so this scrolls to 0. onLayout then aligns the
		// view once it has a size.
		scrollTo(this.currentScreen * getWidth(), 0);
		updateLightbar();
		requestLayout();
		invalidate();
	}

	/** Scrolls to the given screen and tells the lightbar, the adapter and the listeners. */
	public void snapToScreen(int screen) {
		int count = getChildCount();
		if (count == 0)
			return;
		// Out-of-range targets are clamped, so slideLeft on the last screen or a negative index
		// still lands on a real child.
		screen = Math.max(0, Math.min(screen, count - 1));
		int sx = getScrollX();
		int tx = screen * getWidth();
		// The listener gets the start and target scroll positions before the animation starts.
		if (this.scrollListener != null)
			this.scrollListener.onScrolled(sx, tx);
		if (!this.scroller.isFinished())
			this.scroller.abortAnimation();
		this.scroller.startScroll(sx, 0, tx - sx, 0, SNAP_DURATION);
		// Worked out before currentScreen is overwritten. A release that snaps back to the same
		// screen still animates, but notifies nobody.
		boolean changed = screen != this.currentScreen;
		this.currentScreen = screen;
		updateLightbar();
		invalidate();
		if (changed) {
			notifyItemChanged(screen);
			if (this.slidingListener != null)
				this.slidingListener.onScreenChanged(screen, count);
		}
	}

	private void notifyItemChanged(int screen) {
		if (!(this instanceof SlidingAdapter))
			return;
		// Turns the flat screen index into an index within one list. Example: lists of 2 and 3
		// items, screen 3 → the first list is skipped (index becomes 1), so onItemChanged gets
		// index 1 of the second list.
		int index = screen;
		for (int i = 0; i < this.dataList.size(); i++) {
			WallpaperList list = (WallpaperList) this.dataList.get(i);
			int size = list.getItems() == null ? 0 : list.getItems().size();
			if (index < size) {
				((SlidingAdapter) this).onItemChanged(index, list);
				return;
			}
			index -= size;
		}
	}

	private void updateLightbar() {
		if (this.lightbar != null) {
			this.lightbar.setSize(getChildCount());
			this.lightbar.update(this.currentScreen);
		}
	}

	@Override
	public void computeScroll() {
		// The framework calls this while drawing. postInvalidate asks for another frame until the
		// Scroller reports the animation finished.
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Every child gets exactly this view's size, so each one fills one screen.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, height);
		}
		// Realigns to the current screen only when the size changed and no snap is running, so a
		// running animation is not cut short.
		if (changed && this.scroller.isFinished())
			scrollTo(this.currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = ev.getX();
			this.lastX = this.downX;
			// A touch that lands during a snap animation is taken at once, so the user can catch
			// the moving screens.
			this.dragging = !this.scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance is counted: a move past the touch slop in x takes the
			// gesture from the children, and vertical moves never do.
			if (Math.abs(ev.getX() - this.downX) > this.touchSlop) {
				this.dragging = true;
				this.lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.dragging = false;
			break;
		}
		return this.dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.velocityTracker == null)
			this.velocityTracker = VelocityTracker.obtain();
		this.velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished())
				this.scroller.abortAnimation();
			this.downX = x;
			this.lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive dx, which raises scrollX and brings the next
			// screen in.
			int dx = (int) (this.lastX - x);
			this.lastX = x;
			int max = Math.max(getChildCount() - 1, 0) * getWidth();
			// Clamped to 0..(children-1)*width, so a drag cannot scroll past the first or last
			// screen.
			int target = Math.max(0, Math.min(getScrollX() + dx, max));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second. A positive x velocity means the finger moved
			// right, toward the previous screen.
			this.velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) this.velocityTracker.getXVelocity();
			// Stops a division by zero when the view has no width yet.
			int width = Math.max(getWidth(), 1);
			// A fast fling turns one screen. Otherwise the view snaps to the nearest screen: width
			// 480 and scrollX 700 give (700+240)/480 = 1.
			if (velocity > SNAP_VELOCITY && this.currentScreen > 0)
				snapToScreen(this.currentScreen - 1);
			else if (velocity < -SNAP_VELOCITY && this.currentScreen < getChildCount() - 1)
				snapToScreen(this.currentScreen + 1);
			else
				snapToScreen((getScrollX() + width / 2) / width);
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			this.dragging = false;
			break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
		// coming to this view.
		return true;
	}
}
