/*
 * Draws a row of page dots and takes its data from setSize, update and the two drawables. setSize
 * keeps the current dot in range, and update lights one dot. Measuring sizes the view to fit every
 * dot, using the larger of the two drawables in each direction. Drawing centres the row inside the
 * view.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示灯: one dot per screen, centred in a row; the current screen's dot uses the selected
 * drawable.
 */
public class CommonLightbar extends View {

	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	/**
	 * Gap in pixels, added only between dots and never after the last one.
	 */
	private int spacing = 0;
	private int size = 0;
	/**
	 * Index of the lit dot, kept within 0..size-1, or 0 when there are no dots.
	 */
	private int current = 0;

	public CommonLightbar(Context context) {
		super(context);
	}

	public CommonLightbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNormalDrawable(Drawable drawable) {
		this.normalDrawable = drawable;
		requestLayout();
		invalidate();
	}

	public void setSelectedDrawable(Drawable drawable) {
		this.selectedDrawable = drawable;
		requestLayout();
		invalidate();
	}

	/** Gap between two dots, in pixels. */
	public void setSpacing(int px) {
		this.spacing = px;
		requestLayout();
		invalidate();
	}

	/** Number of screens (dots). The current dot is kept inside the new range. */
	public void setSize(int size) {
		// A negative size counts as 0. Example: with size 5 and current 4, setSize(3) moves
		// current to 2, and setSize(0) moves it to 0.
		this.size = size < 0 ? 0 : size;
		if (this.current >= this.size)
			this.current = this.size > 0 ? this.size - 1 : 0;
		requestLayout();
		invalidate();
	}

	public int getSize() {
		return this.size;
	}

	/** Lights the dot of the given screen. */
	public void update(int current) {
		// An index outside the dots is ignored, so the lit dot does not change.
		if (current < 0 || current >= this.size)
			return;
		this.current = current;
		invalidate();
	}

	public int getCurrent() {
		return this.current;
	}

	/**
	 * Takes the wider of the two drawables. A missing drawable, or one with no intrinsic width
	 * (-1), adds nothing, so the result is never negative.
	 */
	private int dotWidth() {
		int w = 0;
		if (this.normalDrawable != null)
			w = this.normalDrawable.getIntrinsicWidth();
		if (this.selectedDrawable != null)
			w = Math.max(w, this.selectedDrawable.getIntrinsicWidth());
		return Math.max(w, 0);
	}

	private int dotHeight() {
		int h = 0;
		if (this.normalDrawable != null)
			h = this.normalDrawable.getIntrinsicHeight();
		if (this.selectedDrawable != null)
			h = Math.max(h, this.selectedDrawable.getIntrinsicHeight());
		return Math.max(h, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 3 dots 10px wide with 6px spacing need 3*10 + 2*6 = 42px, plus the horizontal
		// padding.
		int w = this.size * dotWidth() + Math.max(this.size - 1, 0) * this.spacing
				+ getPaddingLeft() + getPaddingRight();
		int h = dotHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int dw = dotWidth();
		int dh = dotHeight();
		if (this.size <= 0 || dw <= 0 || dh <= 0)
			return;
		int total = this.size * dw + (this.size - 1) * this.spacing;
		// Centred in the whole view, padding not counted. Example: a width of 100 and a row of 42
		// give left 29.
		int left = (getWidth() - total) / 2;
		int top = (getHeight() - dh) / 2;
		for (int i = 0; i < this.size; i++) {
			// If the chosen drawable is null, its slot stays empty but keeps its place, so the
			// other dots do not shift.
			Drawable d = (i == this.current) ? this.selectedDrawable : this.normalDrawable;
			if (d != null) {
				int x = left + i * (dw + this.spacing);
				d.setBounds(x, top, x + dw, top + dh);
				d.draw(canvas);
			}
		}
	}
}
