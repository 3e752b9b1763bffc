/*
 * Shows a paged wallpaper list inside a CommonAppView. loadWithParams resets paging from a params
 * map and calls loadData, which runs loadPage on a new thread. loadPage fetches pages through
 * WallpaperDataLoader and hands the items back through handler, whose handleMessage appends them
 * via appendData, hides the wait and error layouts and sets ready again. On a load error it posts
 * a Runnable instead, which shows the error layout only while the adapter is still empty. The
 * page, firstPage and ready fields are read and written by both the worker thread and the UI
 * thread, and the refresh button and the adapter's onRefresh callback both call loadData again.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.mytheme.data.WallpaperPageResult;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperDataLoader;
import com.nd.hilauncherdev.myphone.mytheme.view.CommonAppView;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ItemListener;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.WallpaperListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 静态壁纸推荐列表
 * 
 */
public class WallPaperListView extends CommonAppView {

	Context context;

	/** 列表 */
	private ListView listView;

	/** 加载进度条 */
	private View loadingView;

	/** 壁纸推荐列表adapter */
	WallpaperListAdapter adapter;

	/**
	 * Set by loadWithParams from the "url" entry. loadPage compares it with one fixed address to
	 * choose between the special loader and the normal one.
	 */
	String url;

	/**
	 * Replaced as a whole by loadWithParams; only its "url" and "cateid" entries are read.
	 */
	HashMap params = new HashMap();
	

	/** 等待layout */
	LinearLayout waitLayoutSecond;

	/** 无网络或网络异常状态时显示的layout */
	LinearLayout netErrorLayout;

	/** 刷新按钮 */
	private View refreshButton;
	
	/** 等待现象 */
	View waitLayout;
	
	/** 分类ID */
	String categoryId;
	
	/** 是否开启新一页的加载 */
	boolean ready = true;
	
	/** 是否第一页 */
	boolean firstPage = true;
	
	/** 第几页 */
	int page = 1;
	
	/** 每页大小 */
	int pageSize = 16;
	
	/**
	 * Tags the message that carries a list of items. Any other message, such as the empty one with
	 * what 0, only hides the layouts and sets ready.
	 */
	private final int messageWhat = 22;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so the
	 * worker thread in loadData can reach the views only through this handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == messageWhat) {
				appendData((List) msg.obj);
			}
			// Runs for both message kinds, so an empty page also ends the loading state.
			waitLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			setReady();
		}
	};

	public WallPaperListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public WallPaperListView(Context context) {
		super(context);
		this.init(context);
	}

	/** 初始化数据 */
	private void init(Context context) {
		this.context = context;
		this.inflateLayout(R.layout.mywallpaper_theme_list);

		this.listView = (ListView) findViewById(R.id.theme_shop_theme_list_ranking);
		listView.setVerticalFadingEdgeEnabled(false);
		this.waitLayout = (View) findViewById(R.id.wait_layout);
		loadingView = ViewFactory.createStatusView(this.context, waitLayout, ViewFactory.TYPE_LOADING);

		this.waitLayoutSecond = (LinearLayout) findViewById(R.id.wait_layout2);
		this.netErrorLayout = (LinearLayout) findViewById(R.id.neterror_layout);
		this.refreshButton = (View) findViewById(R.id.framework_viewfactory_refresh_btn);
		this.refreshButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Starts paging again from page 1 after emptying the adapter, the same reset that
				// loadWithParams does.
				page = 1;
				firstPage = true;
				adapter.reset();
				loadData();
			}
		});
		
		waitLayout.setVisibility(View.VISIBLE);
		
		adapter = new WallpaperListAdapter(this.context, listView);
		adapter.setEventType(1);
		// The adapter calls onRefresh to ask for more items. loadData then requests the current
		// value of page, which loadPage has already moved forward.
		adapter.setListener(new ItemListener() {
			
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		listView.setAdapter(adapter);
	}

	/** 加载一页数据；只返回一条数据的页（最后一页除外）会被跳过，继续加载下一页 */
	private void loadPage(String cateId, int pageIndex, int size) {
		WallpaperPageResult result;
		// A page with exactly one item, unless it is the last, is skipped and the next page is
		// requested at full size. For example, page 3 returning 1 item moves page to 4 and requests
		// page 4 with 16 items.
		while (true) {
			if ("http://wallpaper-service.example/action.ashx/wallpaperaction/7008/".equals(url)) {
				result = WallpaperDataLoader.loadSpecialList(context, cateId, pageIndex, size);
			} else {
				result = WallpaperDataLoader.loadList(context, cateId, pageIndex, size);
			}
			if (result == null) {
				return;
			}
			adapter.setPaused(result.lastPage);
			if (result.getState().isError()) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						waitLayout.setVisibility(View.GONE);
						if (adapter.getCount() == 0) {
							netErrorLayout.setVisibility(View.VISIBLE);
						}
						setReady();
					}
				});
				return;
			}
			// Stops on a null or empty list, on more than one item or on the last page. Only a
			// single-item page with more pages after it keeps the loop going.
			if (!(result.items != null && result.items.size() > 0) || result.items.size() > 1 || result.lastPage) {
				break;
			}
			// The counter is advanced in place, so the skipped page is never requested again.
			pageIndex = ++page;
			size = pageSize;
		}
		if (result.items != null && result.items.size() > 0) {
			firstPage = false;
			// page is not advanced on the last page. For example, if page 5 is the last, page
			// stays 5 and a later onRefresh asks for page 5 again. If page 1 returns 16 items and
			// is not the last, page becomes 2.
			if (!result.lastPage) {
				page++;
			}
			Message message = handler.obtainMessage();
			message.what = messageWhat;
			message.obj = result.items;
			handler.sendMessage(message);
		} else {
			// nothing to add: the message still hides the wait layout and sets ready
			handler.sendEmptyMessage(0);
		}
	}

	/** 把新数据加入列表 */
	private void appendData(List list) {
		if (list != null && list.size() != 0) {
			// The count is read before adding, so it shows whether this batch is the first one in
			// the list.
			int count = adapter.getCount();
			adapter.addItems(list);
			adapter.notifyDataSetChanged();
			// The first images are requested only when the adapter was empty before this batch.
			if (count == 0) {
				adapter.scheduleLoad();
			}
		}
	}
	
	/**
	 * Each call starts a new thread. page and pageSize are read when that thread runs, not when
	 * loadData is called.
	 */
	final void loadData() {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				loadPage(categoryId, page, pageSize);
			}
		});
		thread.start();
	}

	private void setReady() {
		ready = true;
	}

	/** 刷新界面数据 */
	@Override
	public final void refresh() {
		super.refresh();
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	/** 初始化Layout */
	@Override
	public final void inflateLayout(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(layoutId, this);
	}

	/** 传参数并加载列表内容 */
	public final void loadWithParams(HashMap params) {
		// ready stays false until handleMessage or the error Runnable calls setReady.
		this.ready = false;
		this.params = params;
		this.waitLayout.setVisibility(View.VISIBLE);
		this.netErrorLayout.setVisibility(View.GONE);
		// String concatenation turns a missing entry into the text "null". For example, params
		// without "cateid" make categoryId "null".
		this.url = "" + this.params.get("url");
		this.categoryId = this.params.get("cateid") + "";
		this.page = 1;
		this.firstPage = true;
		this.adapter.reset();
		this.loadData();
	}

	/** 释放listView资源 */
	@Override
	public final void release() {
		super.release();
	}

	/** listView是否已经加载完成 */
	@Override
	public final boolean isReady() {
		return this.ready;
	}
}
