/*
 * Wraps a banner sliding view, its page-indicator lightbar and a header layout, all inflated from
 * one layout, and drives them from a list of items. setItems copies the items into a single
 * BannerAdapter, rebuilds the screens, and shows or hides the header and lightbar based on the
 * item count. resumeAutoSlide posts autoSlideTask once after SLIDE_INTERVAL (2500 ms). Touch
 * interception pauses that task on horizontal drags and resumes it on release. The direction of
 * the last drag, reported back through onScrolled, decides which way autoSlide moves.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.myphone.mytheme.view.BannerListView;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout implements ScrollListener {

	/**
	 * Touch-down coordinates, kept so that later MOVE events can measure how far the finger has
	 * travelled on each axis.
	 */
	private float downY;
	private float downX;
	NestedSlidingView slidingView;
	Context context;
	BannerAdapter bannerAdapter;
	private CommonLightbar lightbar;
	private RelativeLayout headerLayout;
	private ArrayList items = new ArrayList();
	/**
	 * Set on a horizontal drag and cleared by the next onScrolled, so only a scroll that follows a
	 * drag changes slideLeft.
	 */
	private boolean dragging = false;
	boolean autoSlideEnabled = true;
	final private int SLIDE_INTERVAL = 2500;
	/**
	 * Direction used by autoSlide: true calls slideLeft and false calls slideRight.
	 */
	boolean slideLeft = true;
	Handler slideHandler = new Handler();

	Runnable autoSlideTask = new AutoSlideTask(this);

	public BannerView(Context context) {
		super(context);

		this.context = context;
		LayoutInflater.from(this.context).inflate(
				R.layout.theme_shop_v6_theme_banner_view, this);
		headerLayout = (RelativeLayout) this
				.findViewById(R.id.presonal_compaign_mainview_header);
		slidingView = (BannerSlidingView) this
				.findViewById(R.id.presonal_compaign_mainview_header_slidingview);
		lightbar = (CommonLightbar) this.findViewById(R.id.lightbar);
		lightbar.setNormalDrawable(getResources().getDrawable(
				R.drawable.launcher_menu_presonal_compaign_rightbar_defualt));
		lightbar.setSelectedDrawable(getResources().getDrawable(
				R.drawable.launcher_menu_presonal_compaign_rightbar_check));
		List viewAdapters = new ArrayList();
		int screenWidth = ScreenUtil.getScreenWidth(this.context);
		int screenHeight = ScreenUtil.getScreenHeight(this.context);
		// 创建轮播screen的适配器
		bannerAdapter = new BannerAdapter(screenWidth, screenHeight, 1, 1,
				new ArrayList());
		// The adapter starts with an empty list; setItems fills it later and reloads the screens.
		viewAdapters.add(bannerAdapter);

		slidingView.setDataList(viewAdapters);
		slidingView.setLightbar(lightbar);
		slidingView.setScrollListener(this);
		slidingView.setSlidingListener(new SlidingListener(this));
	}

	// 按当前方向自动滑动一屏
	static void autoSlide(BannerView view) {
		// The slide is skipped when auto-slide is off or when BannerListView reports the banner as
		// touched.
		if (view.autoSlideEnabled && !BannerListView.isBannerTouched()) {
			if (view.slideLeft) {
				view.slidingView.slideLeft();
			} else {
				view.slidingView.slideRight();
			}
		}
	}

	public final void enableAutoSlide() {
		this.autoSlideEnabled = true;
	}

	@Override
	public final void onScrolled(int sx, int tx) {
		if (this.dragging) {
			// Example: sx 0 and tx 720 gives 720 ≥ 0, so slideLeft is true; a tx below sx sets it
			// to false. Equal positions count as left.
			this.slideLeft = tx - sx >= 0;
			this.dragging = false;
		}
	}

	public final void setItems(ArrayList items) {
		// The old size is taken before the copy so that a change in count can be detected. A null
		// or empty input returns early and leaves the old items in the adapter.
		int oldSize = this.items != null ? this.items.size() : 0;
		if (items == null || items.size() == 0) {
			this.headerLayout.setVisibility(View.GONE);
			if (this.lightbar != null) {
				this.lightbar.setVisibility(View.INVISIBLE);
			}
			return;
		}
		if (items != null && items.size() > 0) {
			this.headerLayout.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		this.items.clear();
		this.items.addAll(items);
		this.bannerAdapter.setItems(this.items);

		// The screens are reset and then reloaded so the sliding view rebuilds its pages from the
		// updated adapter.
		this.slidingView.resetScreens();
		this.slidingView.reloadScreens();
		try {
			int newSize = this.items.size();
			// SingleItemTask is posted only when the count changes to exactly one, for example
			// from 3 items to 1. It runs on a later turn of slideHandler's looper, not inline.
			if ((oldSize != newSize) && (1 == newSize)) {
				this.slideHandler.post(new SingleItemTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((this.lightbar != null) && (items != null)) {
			// A single item gets no indicator; two or more items show it.
			if (items.size() < 2) {
				this.lightbar.setVisibility(View.INVISIBLE);
			} else {
				this.lightbar.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void pauseAutoSlide() {
		if (this.autoSlideEnabled) {
			// Only the pending task is removed and autoSlideEnabled stays true, so the next
			// resumeAutoSlide restarts sliding.
			this.slideHandler.removeCallbacks(this.autoSlideTask);
		}
	}

	public final void resumeAutoSlide() {
		if (this.autoSlideEnabled) {
			// Removing before posting leaves exactly one autoSlideTask pending from this method,
			// so repeated resumes do not stack up slides.
			this.slideHandler.removeCallbacks(this.autoSlideTask);
			this.slideHandler.postDelayed(this.autoSlideTask, SLIDE_INTERVAL);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = ev.getX();
			float y = ev.getY();
			// The parent is told not to intercept from the first touch so that the banner keeps
			// the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			this.downX = x;
			this.downY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			BannerListView.setBannerTouched(false);
			resumeAutoSlide();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			// Direction is judged by total distance since the down event. Example: dx 40 and dy 10
			// counts as horizontal, so the banner is marked touched, a drag is flagged and
			// auto-slide pauses. When dx ≤ dy, including ties, the touched flag is cleared.
			int diffX = (int) Math.abs(this.downX - moveX);
			int diffY = (int) Math.abs(this.downY - moveY);
			if (diffX <= diffY) {
				BannerListView.setBannerTouched(false);
			} else {
				BannerListView.setBannerTouched(true);

				this.dragging = true;

				pauseAutoSlide();
			}
			break;
		}
		// Every action ends in LinearLayout's own decision; the cases above only record state.
		return super.onInterceptTouchEvent(ev);
	}
}
