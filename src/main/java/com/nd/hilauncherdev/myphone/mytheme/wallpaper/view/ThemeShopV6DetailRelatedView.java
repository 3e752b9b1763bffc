/*
 * Related-wallpaper page of a detail screen. loadRelated looks up the grid and starts a
 * RelatedLoadThread with the item's id. isReady reports the loaded flag, which markLoaded sets.
 * The constructor also creates a GuessLikeAdapter, a click listener and a RelatedHandler bound to
 * this view, and takes the shared AsyncImageLoader.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.view.CommonAppView;

import java.util.ArrayList;

/**
 * 详情页相关推荐
 */
public class ThemeShopV6DetailRelatedView extends CommonAppView{
	Context context;
	GridView likeGrid;
	LayoutInflater inflater;
	ArrayList likeItems;
	GuessLikeAdapter adapter;
	AsyncImageLoader imageLoader;
	boolean loaded = false;
	Handler handler = new RelatedHandler(this);
	
	View.OnClickListener itemClickListener;
	
	public ThemeShopV6DetailRelatedView(Context context) {
		super(context);
		this.itemClickListener = new RelatedItemClickListener(this);
		
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.adapter = new GuessLikeAdapter(this);
		this.imageLoader = AsyncImageLoader.getInstance();

		inflateLayout(R.layout.theme_shop_v6_theme_detail_related_view);
	}

	// 标记相关推荐已加载
	static void markLoaded(ThemeShopV6DetailRelatedView view) {
		view.loaded = true;
	}

    public final void loadRelated(WallpaperItem item) {
    	this.likeGrid = (GridView)findViewById(R.id.wallpaper_gusee_like_grid);

    	// The grid is looked up before the thread starts. The item must not be null, because its
    	// id is read here.
    	RelatedLoadThread thread = new RelatedLoadThread(this, item.id);
		thread.start();
	}
	
	@Override
	public final boolean isReady() {
		return this.loaded;
	}
	
}
