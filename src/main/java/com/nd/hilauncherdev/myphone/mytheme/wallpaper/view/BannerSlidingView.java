/*
 * A horizontally sliding banner that serves as its own slide adapter, turning each wallpaper item
 * of a list into a full-size image page. Each page shows a fixed placeholder background, carries
 * the item's image URL as its tag, and asks the shared AsyncImageLoader for that URL with a
 * BannerImageCallback bound to this view.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;

/**
 * 顶部轮播墙纸的控件
 * 
 */
public class BannerSlidingView extends NestedSlidingView implements
		SlidingAdapter {

	private Context context;
	private Handler slideHandler = new SlideHandler(this);

	public BannerSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public BannerSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BannerSlidingView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final View getView(WallpaperList list, int position) {
		// The entry at the given position is cast to WallpaperItem, so the list must hold only
		// that type and the position must be in range.
		WallpaperItem item = (WallpaperItem) list.getItems().get(position);
		ImageView view = new ImageView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundResource(R.drawable.theme_shop_v6_theme_no_find_small);
		view.setScaleType(ImageView.ScaleType.FIT_XY);

		// The tag is the same URL string that is passed to the loader just below.
		view.setTag(item.imageUrl);
		Drawable drawable = AsyncImageLoader.getInstance()
				.requestDrawableFromUrl(item.imageUrl,
						new BannerImageCallback(this));
		// A null drawable leaves the image empty, so only the placeholder background is visible.
		if (drawable == null) {
			view.setImageDrawable(null);
		} else {
			view.setImageDrawable(drawable);
		}
		return view;
	}

	@Override
	public final void onItemChanged(int index, WallpaperList list) {

	}

	@Override
	protected final void refresh() {
		super.refresh();
	}
}
