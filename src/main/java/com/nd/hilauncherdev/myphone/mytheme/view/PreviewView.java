/*
 * Draws one drawable scaled to the view height and centred horizontally, and scrolls it sideways
 * by a fraction from −1 to 1 of its overflow. showLoading swaps in a loading image and makes
 * scroll fractions be ignored until setDrawable supplies the real image.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dy2088.R;

public class PreviewView extends View{

	private Drawable drawable;

	private boolean loading = false;
	
	public PreviewView(Context context){
		this(context, null);
	}
	
	public PreviewView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public final void showLoading() {
		// The old image is cleared so nothing stale shows; onDraw loads the loading drawable
		// itself.
		drawable = null;
		loading = true;
		invalidate();
	}
	
	public final void setScrollFraction(float fraction){
		if (loading || drawable == null) return;
		int width = getWidth();
		int height = getHeight();
		int dWidth = drawable.getIntrinsicWidth();
		int dHeight = drawable.getIntrinsicHeight();
		// Width at view height, keeping the aspect ratio. A 1000x500 drawable in a 300-tall view
		// is 600 wide; with a 400 view width maxScroll is 100, and fraction 1 scrolls 100.
		int imageWidth = height * dWidth / dHeight;
		int maxScroll = (imageWidth - width) / 2;
		scrollTo((int)(maxScroll * fraction), 0);
	}
	
	public final void setDrawable(Drawable drawable){
		this.drawable = drawable;
		loading = false;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		
		if (loading){
			drawable = getResources().getDrawable(R.drawable.wallpaper_loading);
			int imageWidth = drawable.getIntrinsicWidth() * height 
					/ drawable.getIntrinsicHeight();
			// A negative left centres an image wider than the view: 600 wide in a 400 view starts
			// at −100, so scrolling by maxScroll 100 brings its right edge into view.
			int left = (0 - (imageWidth - width) / 2);
			drawable.setBounds(left, 0, imageWidth + left, height); 	
			drawable.draw(canvas);
		}
		else if (drawable != null){
			int imageWidth = drawable.getIntrinsicWidth() * height 
				/ drawable.getIntrinsicHeight();
			int left = (0 - (imageWidth - width) / 2);
			drawable.setBounds(left, 0, imageWidth + left, height);
			drawable.draw(canvas);
		}
	}
}
