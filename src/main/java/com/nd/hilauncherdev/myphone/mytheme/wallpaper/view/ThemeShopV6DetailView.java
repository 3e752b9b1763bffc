/*
 * Detail page that shows a wallpaper's tags, author and size. bindWallpaper fills the inflated
 * layout in three steps. Tags go to a TagView, and its section is hidden when there are none. The
 * author name is substituted into a string resource, and the author row gets an
 * AuthorClickListener. The size text is set as given.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.TagItem;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;
import com.nd.hilauncherdev.myphone.mytheme.view.CommonAppView;
import com.nd.hilauncherdev.myphone.mytheme.view.SubScrollView;
import com.nd.hilauncherdev.myphone.mytheme.view.TagView;

import java.util.List;

/**
 * 主题详情
 */
public class ThemeShopV6DetailView extends CommonAppView{
	private Context context;
	private Handler handler;
	private TextView authorView;
	private TextView sizeView;
	private RatingBar ratingBar;
	private TagView tagView;
	private View detailLayout;
	private LinearLayout authorLayout;
	private SubScrollView scrollView;
	private boolean loaded = false;
	
	public ThemeShopV6DetailView(Context context) {
		super(context);
		this.context = context;
		this.handler = new Handler();
		inflateLayout(R.layout.theme_shop_v6_theme_detail_view);
	}

	@Override
	public final void inflateLayout(int layoutId) {
		LayoutInflater.from(context).inflate(layoutId, this);
	}
	
	/**
	 * A null wallpaper leaves the views untouched. Child views are looked up again on every bind.
	 */
	public final void bindWallpaper(WallpaperItem wallpaper) {
		if (wallpaper != null) {
			this.authorView = (TextView)findViewById(R.id.theme_shop_theme_detail_author);
			this.authorLayout = (LinearLayout) findViewById(R.id.theme_shop_theme_detail_author_ly);
			this.sizeView = (TextView)findViewById(R.id.theme_shop_theme_detail_size);
			this.detailLayout = findViewById(R.id.detailLayout);
			this.tagView = (TagView)findViewById(R.id.theme_shop_tags);
			this.ratingBar = (RatingBar)findViewById(R.id.theme_shop_theme_detail_ratingBar);
			// Clicks are disabled so the rating bar only displays a value.
			this.ratingBar.setClickable(false);
			this.scrollView = (SubScrollView)findViewById(R.id.subScrollView);
			
			List tags = wallpaper.tags;
			// Example: tags [A, B] show the section and pass the names [A, B]. A null or empty
			// list hides the section and leaves any earlier tags in the TagView.
			if((tags != null) && (tags.size() > 0)) {
				this.detailLayout.setVisibility(View.VISIBLE);
				String[] tagNames = new String[tags.size()];
				for(int i=0; i<tags.size(); i++) {
					tagNames[i] = ((TagItem)tags.get(i)).name;
				}
				
				this.tagView.setTags(tagNames);
			} else {
				this.detailLayout.setVisibility(View.GONE);
			}

			String authorName = MiscUtil.nullToEmpty(wallpaper.author);
			// The author name fills the format argument of the theme_shop_theme_detail_author
			// string.
			this.authorView.setText(String.format(this.context.getResources().getString(R.string.theme_shop_theme_detail_author), authorName));
			// A new listener is attached on every bind.
			this.authorLayout.setOnClickListener(new AuthorClickListener(this));
			String size = MiscUtil.nullToEmpty(wallpaper.size);
			this.sizeView.setText(size);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final boolean isReady() {
		return this.loaded;
	}
	
	
}
