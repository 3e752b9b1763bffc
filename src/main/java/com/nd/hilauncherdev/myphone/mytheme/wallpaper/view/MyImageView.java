/*
 * Draws either a loaded image or a loading placeholder, using bounds computed once from the view's
 * width at its first draw. The placeholder fills a width-by-width square. The image is widened to
 * the 427:356 ratio and centred horizontally, so it overhangs both sides of the view. While only
 * the placeholder shows, the view's tag is imageKey; once an image is set, the tag becomes an
 * empty string.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dy2088.R;

/**
 * 自定义的适应类型的图片框 该图片框会把显示的内容 按照 427*356 的比例进行调整
 * 
 * 
 */
public class MyImageView extends View {

	private final int RATIO_WIDTH = 427;// 比例的宽度
	private final int RATIO_HEIGHT = 356;// 比例的高度

	private Drawable placeholderDrawable = null;
	private Drawable image = null;
	private Rect placeholderBounds;
	private Rect imageBounds;
	private int cachedWidth;
	private String imageKey;

	public MyImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context) {
		super(context);
	}

	/**
	 * Bounds are applied here only if a draw has already computed them; otherwise onDraw applies
	 * them the first time it lays out.
	 */
	public final void setImage(Drawable drawable) {
		this.image = drawable;
		if ((this.imageBounds != null) && (this.image != null)) {
			this.image.setBounds(this.imageBounds);
		}
		invalidate();
	}

	public final void setImageKey(String key) {
		this.imageKey = key;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable toDraw = null;
		if (this.image != null) {

			// Clearing the tag means a findViewWithTag lookup by key no longer matches this view
			// once it has its image.
			setTag("");
			toDraw = this.image;
		} else {

			// While waiting, the tag is the key, so a lookup by that key finds this view.
			setTag(this.imageKey);
			if (this.placeholderDrawable == null) {
				this.placeholderDrawable = getResources().getDrawable(
						R.drawable.wallpaper_loading);
				if (this.placeholderBounds != null) {
					this.placeholderDrawable.setBounds(this.placeholderBounds);
				}
			}
			toDraw = this.placeholderDrawable;
		}

		// Bounds are computed only while either one is missing, so a later change in width does
		// not resize them.
		if ((this.placeholderBounds == null) || (this.imageBounds == null)) {
			this.cachedWidth = getWidth();

			// 占位图按正方形显示，图片按比例放宽后水平居中
			this.placeholderBounds = new Rect();
			this.placeholderBounds.left = 0;
			this.placeholderBounds.top = 0;
			this.placeholderBounds.right = this.cachedWidth;
			this.placeholderBounds.bottom = this.cachedWidth;
			if (this.placeholderDrawable != null) {
				this.placeholderDrawable.setBounds(this.placeholderBounds);
			}

			// Example: a width of 356 gives 356*427/356 = 427, so the image spans from -35 to 391
			// horizontally and from 0 to 356 vertically.
			int width = this.cachedWidth * RATIO_WIDTH / RATIO_HEIGHT;// 按比例获得图片宽度

			this.imageBounds = new Rect();
			this.imageBounds.left = (this.cachedWidth - width) / 2;
			this.imageBounds.top = 0;
			this.imageBounds.right = (this.cachedWidth + width) / 2;
			this.imageBounds.bottom = this.cachedWidth;
			if (this.image != null) {
				this.image.setBounds(this.imageBounds);
			}
		}
		toDraw.draw(canvas);
	}
}
