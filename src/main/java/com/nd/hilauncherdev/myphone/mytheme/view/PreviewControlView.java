/*
 * Draws a centred controller drawable and turns horizontal drags into a scroll fraction for the
 * preview inside the gallery's selected item. While the finger moves, the group scrolls its own
 * drawing between −maxScroll and maxScroll and forwards the matching fraction to that item's
 * PreviewView. When the touch ends it snaps back to zero and sends fraction 0. Until setGallery is
 * called, a drag only moves the controller.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;

public class PreviewControlView extends ViewGroup{

	private Gallery gallery;
	
	private float lastTouchX;
	
	private int controllerWidth = 0;
	private Drawable controllerDrawable;
	
	public PreviewControlView(Context context){
		this(context, null);
	}
	
	public PreviewControlView(Context context, AttributeSet attrs){
		super(context, attrs);
		controllerWidth = ScreenUtil.dipToPx(context, 50f);
		controllerDrawable = getResources().getDrawable(R.drawable.preview_control_controller);
		// A ViewGroup skips onDraw unless told otherwise; onDraw draws the controller.
		setWillNotDraw(false);
	}
	
	/**
	 * Does nothing when there is no gallery, no selected item, or no PreviewView under the preview
	 * id.
	 */
	private void updatePreviewScroll(float scrollFraction){
		if (gallery == null) return;
		View selectedView = gallery.getSelectedView();
		if (selectedView == null) return;
		View preview = selectedView.findViewById(R.id.preview);
		if (preview == null) return;
		if (preview instanceof PreviewView){
			((PreviewView)preview).setScrollFraction(scrollFraction);
		}
	}
	
	public final void setGallery(Gallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getWidth();
		int height = getHeight();
		
		// The controller is centred, so it can travel left pixels either way (the maxScroll of
		// onTouchEvent). With width 480 and controllerWidth 100, left is 190.
		int left = (width - controllerWidth) / 2;
		controllerDrawable.setBounds(left, 0, left + controllerWidth, height);
		controllerDrawable.draw(canvas);
	}

	/**
	 * No child is laid out; the group only draws its controller.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}

	/**
	 * Claims every touch, so children never receive one.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float nowTouchX = event.getX();
			// dx is last minus now, so a drag to the right is negative and scrolls the drawing
			// right.
			float dx = lastTouchX - nowTouchX;
			lastTouchX = nowTouchX;
			int width = getWidth();
			int scrollX = getScrollX();
			
			int maxScroll = (width - controllerWidth) / 2;
			
			// Scroll is clamped to [-maxScroll, maxScroll]. The fraction is
			// -(scrollX+dx)/maxScroll, so a drag to the right gives a positive value: -95 with
			// maxScroll 190 gives 0.5.
			if (scrollX + dx > maxScroll){
				scrollTo(maxScroll, 0);
				updatePreviewScroll(-1f);
			}
			else if (scrollX + dx < -maxScroll){
				scrollTo(-maxScroll, 0);
				updatePreviewScroll(1);
			}
			else{
				scrollBy((int)dx, 0);
				updatePreviewScroll((scrollX + dx) / maxScroll * -1f);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release or cancel returns the controller to the centre and the preview to its
			// middle.
			scrollTo(0, 0);
			updatePreviewScroll(0f);
			break;
		}
		// Returning true for every action, DOWN included, keeps the following MOVE and UP events
		// coming.
		return true;
	}
}
