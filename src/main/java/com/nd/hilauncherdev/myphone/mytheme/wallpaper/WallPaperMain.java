/*
 * Hosts the wallpaper screen: a sliding left menu, a header bar and a view pager with four tab
 * fragments for list, recommend, theme and local. onCreate picks the start tab, builds the
 * fragments and the pager adapter, and wires the header, menu and page-change listeners.
 * Background work runs on two threads, one started by refresh and one by clearCache. Each is
 * guarded by its isRefreshing or isClearing flag and gets the activity itself, so it can call
 * finishRefresh, finishClearing, showCacheInfo or post to handler. onDestroy interrupts both
 * threads, drops handler messages 1 to 4 and clears the static instance, which is set in onCreate.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.analytics.client.stat.StatTracker;
import com.baidu.mobstat.StatService;
import com.dy2088.R;
import com.dytools.dy_xtools;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.mytheme.act.SplashActivity;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.data.WallpaperSavePath;
import com.nd.hilauncherdev.myphone.mytheme.util.ClientConfig;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;
import com.nd.hilauncherdev.common.util.NetworkUtils;
import com.nd.hilauncherdev.myphone.mytheme.view.MyViewPager;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.WallpaperLocalFragment;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.WallpaperTabPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 壁纸主界面
 * 
 * 
 */
public class WallPaperMain extends SlidingFragmentActivity {

	/** 实例 */
	public static WallPaperMain instance = null;

	/** 分享时附上的apk地址 */
	public static String shareApkUrl = "";

	/** 刷新重置时间 */
	private long lastRefreshTime;
	/**
	 * Time of the last back press that showed the exit toast. onBackPressed measures the 1500 ms
	 * window for a second press from this value.
	 */
	private long lastBackTime;

	/** 是否正在刷新 */
	boolean isRefreshing = false;

	/** 是否正在清理中 */
	boolean isClearing = false;

	/** 是否有缓存目录 */
	boolean hasCache = true;

	/** 刷新线程 */
	private Thread refreshThread;

	/** 清理线程 */
	private Thread clearThread;

	MenuLeftFragment menuFragment;

	/** 标题栏 */
	private HeaderView headerView;

	/** 本地组index */
	private final int localTabIndex = 3;
	
	/**其他组**/
	private final int otherTabIndex = 4;

	/** 监听ViewPager的状态 */
	int currentTab;

	/**
	 * tab标题
	 */
	private final int[] tabTitleIds = { R.string.theme_wallpaper_tab_category, R.string.theme_wallpaper_tab_new,
			R.string.theme_wallpaper_tab_hot, R.string.theme_wallpaper_tab_local };

	/** 缓存目录 */
	String[] cacheDirs = { AsyncImageLoader.cacheDir };

	/**
	 * 初始显示的tab
	 */
	int startTab = 1;
	
	int lastTab = -1;

	/** 当前信息 */
	HashMap params = new HashMap();

	/** ViewPager */
	public MyViewPager viewPager;

	/** PagerAdapter对象 */
	FragmentPagerAdapter pagerAdapter;

	/** 图片加载进度Dialog */
	ProgressDialog progressDialog;

	/** 清理前的时间 */
	long clearStartTime = 0;

	/**
	 * Receives the activity, so messages are handled against this instance. onDestroy removes
	 * messages with what 1 to 4.
	 */
	public Handler handler = new WallPaperMainHandler(this);

	void finishRefresh() {
		isRefreshing = false;
	}

	/**
	 * Called with text for the left menu's cache value. It does nothing before menuFragment is
	 * created in onCreate.
	 */
	void showCacheInfo(String text) {
		if (menuFragment != null) {
			menuFragment.setCacheValueText(text);
		}
	}

	void finishClearing() {
		isClearing = false;
	}

	/** 启动清理线程 */
	final void startClearThread() {
		// Rebuilds the directory list if it was set to null, so the clear task always has at least
		// the image loader's cache directory.
		if (cacheDirs == null) {
			cacheDirs = new String[] { AsyncImageLoader.cacheDir };
		}

		clearThread = new Thread(new WallPaperClearTask(this));

		clearThread.start();
	}

	public final void clearCache() {
		
		// isClearing is set before any other check, so a second call made while a clear is running
		// returns at once. Each early return below sets it back to false.
		if (isClearing) {
			return;
		} else {
			isClearing = true;
		}

		// Clearing is skipped only when no refresh is running and hasCache is false. A running
		// refresh forces a clear even when hasCache is false.
		if (!isRefreshing && !hasCache) {
			Toast.makeText(this, "无需清理", Toast.LENGTH_SHORT).show();
			isClearing = false;
			return;
		}

		// The dialog is created once and reused by later clears.
		if (progressDialog == null) {
			progressDialog = MiscUtil.createProgressDialog(this, "清理缓存中..");
		}
		progressDialog.show();

		clearStartTime = System.currentTimeMillis();
		startClearThread();
	}

	/** 后台刷新，10秒内不重复执行 */
	public final void refresh() {
		// Throttles refresh to one run per 10 seconds. For example, with lastRefreshTime at 0, a
		// call at 9 s returns, while a call at 11 s starts a refresh unless one is still running.
		// lastRefreshTime is updated only when a refresh actually starts.
		if (System.currentTimeMillis() - lastRefreshTime < 10 * 1000) {
			return;
		}

		if (isRefreshing) {
			return;
		} else {
			lastRefreshTime = System.currentTimeMillis();
			isRefreshing = true;
		}

		refreshThread = new Thread(new WallPaperRefreshTask(this));

		refreshThread.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 99 with returned data. It reads the picked image's file path
		// from the DATA column of the media store and passes it to WallpaperSavePath.save. A
		// failed lookup or save shows a toast instead.
		if (requestCode == 99 && data != null) {
			if (resultCode != Activity.RESULT_OK) {
				Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = this.getContentResolver().query(originalUri, proj, null, null, null);
				String path;
				try {
					cursor.moveToFirst();
					path = cursor.getString(cursor.getColumnIndex(proj[0]));
				} finally {
					cursor.close();
				}
				WallpaperSavePath.save(this, path);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		
		long clickTime = System.currentTimeMillis();
		
		//如果当前是在本地壁纸并且已经进入编辑模式
        if(currentTab == localTabIndex && pagerAdapter != null) {
            WallpaperLocalFragment fragment = (WallpaperLocalFragment) pagerAdapter.getItem(localTabIndex);
            if(fragment.isInEditMode()){
            	fragment.exitEditMode();
            	return;
            }
        }
        
        // A second press within 1500 ms of the toast finishes the activity. For example, presses
        // at 0 and 1.2 s finish it. Presses at 0 and 2 s show the toast again and restart the
        // window from 2 s.
        if(clickTime - lastBackTime > 1500) {
        	Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
        	lastBackTime = clickTime;
        } else {
        	finish();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		HiAnalytics.init(this);
		StatTracker.init(this);
		Intent splashIntent = new Intent(this, SplashActivity.class);
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(splashIntent);

		// 指定进入本地或无网络时默认显示本地tab
		if (getIntent().getBooleanExtra("wallPaperLocalFlag", false) || !NetworkUtils.isNetworkAvailable(this)) {
			startTab = localTabIndex;
		}

		this.setContentView(R.layout.mywallpaper_main);
		instance = this;

		if (!MiscUtil.isSdCardAvailable()) {
			Toast.makeText(WallPaperMain.this, R.string.storage_sd_no_found_err, Toast.LENGTH_LONG).show();
		}

		headerView = (HeaderView) findViewById(R.id.headerView);
		headerView.setTitle(getResources().getString(R.string.myphone_static_wallpaper));
		headerView.setGoBackImageResource(R.drawable.menu_selector);
		headerView.setGoBackListener(new HeaderMenuClickListener(this));
		headerView.setGoBackVisibility(View.VISIBLE);
		headerView.setMenuImageResource(R.drawable.myphone_btn_ring_wallpaper_search_selector);
		headerView.setMenuListener(new HeaderSearchClickListener(this));


		// 默认页
		menuFragment = new MenuLeftFragment();

		a();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, menuFragment).commit();
		SlidingMenu sm = getSlidingMenu();
		sm.a(SlidingMenu.LEFT);
		sm.b(2);
		sm.j();
		sm.c(R.drawable.shadow);
		sm.i();
		sm.a(0.5f);

		sm.a(new SlidingMenuOpenListener(this));

		sm.a(new SlidingMenuCloseListener(this));

		viewPager = (MyViewPager) findViewById(R.id.pager);

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// Each fragment gets true only if it sits at the start tab's index, so exactly one
		// fragment is told it is the initial tab.
		fragments.add(new WallPaperListFragment(startTab == 0));
		fragments.add(new WallpaperRecommendFragment(startTab == 1));
		fragments.add(new WallpaperThemeFragment(startTab == 2));
		fragments.add(new WallpaperLocalFragment(startTab == 3));

		pagerAdapter = new WallPaperPagerAdapter(this, getSupportFragmentManager(), fragments);

		viewPager.setAdapter(pagerAdapter);

		MyPhoneViewPagerTab indicator = (MyPhoneViewPagerTab) findViewById(R.id.pagertab);
		viewPager.setOnPageChangeListener(new WallPaperPageChangeListener(this, indicator));

		// The four titles follow tabTitleIds and line up with the four fragments by index.
		String tabTitles[] = { getResources().getString(tabTitleIds[0]), getResources().getString(tabTitleIds[1]),
				getResources().getString(tabTitleIds[2]), getResources().getString(tabTitleIds[3]), };

		indicator.setTitles(tabTitles);
		indicator.layoutTabs();
		indicator.setViewPager(viewPager);
		indicator.setInitTab(startTab);

		viewPager.setCurrentItem(startTab, true);

		shareApkUrl = new ClientConfig(this).getApkUrl();

		dy_xtools.initActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only threads that are still running are interrupted. Both references are cleared so that
		// later calls start new threads.
		if (refreshThread != null && refreshThread.isAlive()) {
			try {
				refreshThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshThread = null;
		}

		if (clearThread != null && clearThread.isAlive()) {
			try {
				clearThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			clearThread = null;
		}

		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(4);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		instance = null;

		AsyncImageLoader.getInstance().clearCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		if(pagerAdapter != null) {
			// Casts the page at currentTab to WallpaperTabPage, so every fragment in the pager
			// must implement it.
			WallpaperTabPage currentPage = (WallpaperTabPage)pagerAdapter.getItem(currentTab);
			currentPage.onTabPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		if (pagerAdapter != null) {
			WallpaperTabPage currentPage = (WallpaperTabPage) pagerAdapter.getItem(currentTab);
			// The resumed tab receives this activity's params map.
			currentPage.onTabResume(params);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
