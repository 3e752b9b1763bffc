/*
 * Shows the daily wallpaper recommendation list and loads it in pages, walking back through dates.
 * showLoadingAndFetch runs a background task. loadRecommendData fetches up to four days and, when
 * includeExtra is set, banner items, the ad config and the client config. It posts the bundle to
 * RecommendHandler, which calls appendItems on the handler's thread to insert the ad and feed the
 * adapter. pendingRequests, currentDate and hasMore are shared with the handler and adapter to
 * avoid repeat requests and drive paging, and alive stops image refreshes once the view is
 * destroyed.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.client.stat.StatTracker;
import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperGroup;
import com.nd.hilauncherdev.myphone.mytheme.net.HttpHelper;
import com.nd.hilauncherdev.myphone.mytheme.data.SearchResultPage;
import com.nd.hilauncherdev.myphone.mytheme.data.ThemePack;
import com.nd.hilauncherdev.myphone.mytheme.util.ClientConfig;
import com.nd.hilauncherdev.myphone.mytheme.util.ClientInfo;
import com.nd.hilauncherdev.myphone.mytheme.util.ThemeLoader;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;
import com.nd.hilauncherdev.myphone.mytheme.view.BannerListView;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.BannerView;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ThemeBaseFragment;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class WallpaperRecommendFragment extends ThemeBaseFragment {
    private final int pageSize = 90;

    BannerView bannerView;

    public DailyWallpaperAdapter adapter;

    BannerListView listView;

    LinearLayout contentLayout;

    View waitLayout;

    View waitLayout2;

    View netErrorLayout;

    private View contentView;

    TextView errorTextView;

    private View refreshButton;

    private boolean viewCreated = false;

    Activity activity;

    /**
     * Read by RecommendHandler; when false, a failed load is retried quietly instead of showing
     * the error view.
     */
    boolean uiVisible = true;
    
    private boolean loadOnCreate = false;

    /**
     * Date the next load starts from: today on the first resume, then the day before the oldest
     * fetched date after each success.
     */
    String currentDate;

    boolean hasMore = true;

    /**
     * Upper bound that the adapter checks against its last visible row before loading more.
     */
    int maxPages = 100;

    /**
     * Date strings already requested and not released, with keys equal to values. A date is
     * removed when its fetch comes back empty, so it can be tried again.
     */
    HashMap pendingRequests = new HashMap();

    /**
     * Cleared in onDestroyView; refreshVisibleItems stops its loop once this is false.
     */
    boolean alive = true;

    boolean bannerShown = false;

    /**
     * Ad group whose adPosition decides where appendItems inserts it; loaded with the extra data.
     */
    private WallpaperGroup dailyConfig;

    Handler handler = new RecommendHandler(this);

    @Override
    public final void onDestroyView() {
        // Cleared first so that any refreshVisibleItems loop in progress stops.
        alive = false;
        super.onDestroyView();
        if (bannerView != null) {
            bannerView.pauseAutoSlide();
        }
    }

    @Override
    public final void onTabPause() {
        // Page end is logged only when a banner was shown, to pair with the page start logged when
        // it was added or resumed.
        if (bannerShown && bannerView != null) {
            StatTracker.logPageEnd(activity, 41020101);
            bannerView.pauseAutoSlide();
        }
    }

    /**
     * Parses a yyyy-MM-dd string in UTC and formats the instant exactly 24 hours earlier. Because
     * UTC has no daylight-saving shifts, that is always the previous calendar day.
     */
    public static String formatPreviousDate(String dateStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        ParsePosition pos = new ParsePosition(0);
        Date date = df.parse(dateStr, pos);
        Date previousDate = new Date(date.getTime() - 24 * 3600 * 1000);
        return df.format(previousDate);
    }
    
    public WallpaperRecommendFragment() {
    }
    
    public WallpaperRecommendFragment(boolean loadOnCreate) {
    	this.loadOnCreate = loadOnCreate;
    }

    /**
     * Makes network requests, so it must run off the main thread. It is synchronized so that
     * concurrent loads do not interleave their updates to pendingRequests. The date sent back is
     * the last one the loop reached, which is the oldest day considered.
     */
    public final synchronized void loadRecommendData(String dateStr,
            final boolean includeExtra) {

        SearchResultPage first = null;

        //依次加载当前日期及之前三天的数据
        for (int i = 0; i < 4; i++) {
            dateStr = new String(dateStr);
            if (i != 0) {
                dateStr = formatPreviousDate(dateStr);
            }
            // A pending date is skipped, but dateStr has still moved back, so later passes keep
            // walking to older days.
            if (pendingRequests.containsKey(dateStr)) {
                continue;
            }
            // The date is marked before the blocking load so that another caller sees it as taken.
            pendingRequests.put(dateStr, dateStr);
            SearchResultPage page = ThemeLoader.loadDailyGroups(activity, dateStr);
            // The first page fetched becomes the container: its status is reported on failure, and
            // later days' items are appended to its list.
            if (first == null) {
                if (page.items == null || page.items.size() <= 0) {
                    pendingRequests.remove(dateStr);
                    if (includeExtra) {
                        String fallbackDate = ThemeLoader.getFallbackDate(activity);
                        if (fallbackDate != null) {
                            dateStr = fallbackDate;
                            // The same index runs again with the fallback date. At index 0 the
                            // fallback date itself is fetched; at a later index the day before it
                            // is fetched.
                            i--;
                        }
                    }
                }
                first = page;
            } else {
                if (page.items != null && page.items.size() > 0) {
                    first.items.addAll(page.items);
                } else {
                    // Empty days are released so a later request can try them again.
                    pendingRequests.remove(dateStr);
                }
            }
        }

        //获取专题和广告数据
        ArrayList extraItems = null;
        // Banner items, the ad config and the client config are loaded only when includeExtra is
        // set.
        if (includeExtra) {
            ThemePack themePack = ThemeLoader.loadThemePack(activity);
            if (themePack.getStatus().isSuccess() && themePack.items.size() > 0) {
                extraItems = themePack.items;
            }
            dailyConfig = ThemeLoader.loadDailyConfig(activity);
            ClientConfig clientConfig = new ClientConfig(activity);
            try {
                String deviceId = ClientInfo.getDeviceId();
                // The remote client config is fetched only when the stored id differs from this
                // device's id; storing the id after a successful parse stops repeat fetches.
                if (!deviceId.equals(clientConfig.getStoredId())) {
                    String responseText = null;
                    String url = "http://config.example/commonuse/clientconfig.ashx?cname=AnzhuoWpCfg&ver="
                            + clientConfig.getVersion();
                    responseText = HttpHelper.get(url, "UTF-8");
                    // The response is parsed only if it mentions both expected keys; any exception
                    // in the block is printed and ignored.
                    if (responseText != null && responseText.contains("version")
                            && responseText.contains("apk_url")) {
                        JSONObject json = (JSONObject) new JSONTokener(responseText)
                                .nextValue();
                        clientConfig.setVersion(json.getInt("version"));
                        String apkUrl = json.getString("apk_url");
                        clientConfig.setApkUrl(apkUrl);
                        WallPaperMain.shareApkUrl = apkUrl;
                        clientConfig.setStoredId(deviceId);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Results return to the handler's thread as message 2 with an Object[4]: items or null,
        // the last date, the first page for its status, and banner items or null.
        Message msg = handler.obtainMessage(2);
        Object[] data = new Object[4];
        //处理正常数据
        data[0] = first == null ? null : first.items;
        data[1] = dateStr;
        //处理异常数据
        data[2] = first;
        //处理专题数据
        data[3] = extraItems;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Creates the adapter on the first call. An empty list with a banner present only refreshes
     * and reveals the content. Otherwise, the groups are appended only when the first group has
     * sub-items.
     */
    public final synchronized void appendItems(ArrayList items) {
        if (adapter == null) {
            adapter = new DailyWallpaperAdapter(this, listView);
            listView.setAdapter(adapter);
        }
        if ((items == null || items.size() == 0) && bannerView != null) {
            adapter.notifyDataSetChanged();

            waitLayout.setVisibility(View.GONE);
            waitLayout2.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            int count = adapter.getCount();
            // Starts one row before the new items, so the previous last row is refreshed too.
            final int start = count - 1;
            WallpaperGroup first = (WallpaperGroup) items.get(0);
            if (first.subItems != null && first.subItems.size() > 0) {
                boolean canHideWaitLayout = false;
                // Inserts the ad group once, when this batch reaches its position. realPos is
                // adPosition minus the current count, clamped to 0..items.size(). For example, 3
                // rows present, adPosition 5 and 4 new groups give realPos 2, so the ad lands at
                // overall index 5.
                if (dailyConfig != null && dailyConfig.adPosition != -1
                        && adapter.adIndex == -1
                        && adapter.getCount() + items.size() >= dailyConfig.adPosition) {
                    int realPos = dailyConfig.adPosition - adapter.getCount();
                    if (realPos <= 0) {
                        realPos = 0;
                    } else if (realPos > items.size()) {
                        realPos = items.size();
                    }
                    items.add(realPos, dailyConfig);
                    adapter.adIndex = dailyConfig.adPosition;
                    canHideWaitLayout = true;
                }
                adapter.appendItems(items);
                adapter.notifyDataSetChanged();

                final int end = adapter.getCount() - 1;
                // findViewWithTag finds only attached rows, so image loading for start..end is
                // posted 1000 ms later instead of running now.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshVisibleItems(start,
                                end);
                    }
                }, 1000);

                waitLayout.setVisibility(View.GONE);
                // The secondary loading indicator is left to WaitLayoutTask after 900 ms; the task
                // is told whether an ad was inserted.
                handler.postDelayed(new WaitLayoutTask(this, canHideWaitLayout), 900);
                netErrorLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onTabResume(HashMap extras) {
        // The first resume after the view exists starts loading from today. Later resumes reload
        // images for the rows last seen, starting one above the first visible row, or rows 0 to 5
        // if none have been tracked.
        if (firstLoad && viewCreated) {
            firstLoad = false;
            currentDate = ClientInfo.getTodayDate();
            showLoadingAndFetch();
        } else if (adapter != null) {
            //如果已经加载过了
            if (adapter.lastVisible > 0) {
                adapter.refreshVisibleItems(adapter.firstVisible - 1,
                        adapter.lastVisible);
            } else {
                adapter.refreshVisibleItems(0, 5);
            }
        }

        // Banner statistics and auto-slide resume only if the banner was actually added to the
        // list.
        if (bannerShown && bannerView != null) {
            StatTracker.logPageStart(activity, 41020101);
            bannerView.resumeAutoSlide();
        }
        HiAnalytics.submitEvent(activity, 2000);
    }

    private boolean firstLoad = true;

    public final void showLoadingAndFetch() {
        waitLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        BackgroundRunner.execute(new FetchRecommendTask(this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy is built once and reused across onCreateView calls.
        if (contentView == null) {
            contentView = inflater.inflate(
                    R.layout.mywallpaper_recommend_list, container, false);
            View rootView = contentView;
            bannerView = new BannerView(activity);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.main);

            waitLayout = rootView.findViewById(R.id.wait_layout);
            ViewFactory.createStatusView(activity, waitLayout, ViewFactory.TYPE_LOADING);
            waitLayout2 = rootView.findViewById(R.id.wait_layout2);
            netErrorLayout = rootView.findViewById(R.id.neterror_layout);
            errorTextView = (TextView) rootView
                    .findViewById(R.id.framework_viewfactory_err_textview);

            refreshButton = rootView.findViewById(
                    R.id.framework_viewfactory_refresh_btn);
            refreshButton
                    .setOnClickListener(new RefreshClickListener(this));
            listView = (BannerListView) rootView
                    .findViewById(R.id.wallpaper_recommend_listview);
            WallpaperUtil.setListViewFriction(listView);
            waitLayout.setVisibility(View.VISIBLE);
            if (bannerView != null) {
                bannerView.resumeAutoSlide();
            }
            viewCreated = true;

            // With loadOnCreate set, the first load starts at once instead of waiting for a tab
            // resume.
            if(loadOnCreate) {
            	onTabResume(null);
            }
        }
        // A reused view may still be attached to its previous container; it is detached first
        // because Android will not add a view that already has a parent.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

}
