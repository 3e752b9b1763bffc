/*
 * Fragment tab that pages wallpaper themes into a list. loadThemes shows the spinner and starts a
 * thread running LoadThemesTask. loadThemePage fetches pages through ThemeDataLoader on its
 * calling thread and posts ShowThemesTask, LoadFinishedTask or ShowNetworkErrorTask to the
 * handler, and those tasks change the views. onCreateView builds the views and adapter once and
 * sets ready, which onTabResume needs before it starts a first load. The fields firstLoad, hasData
 * and pageIndex carry the paging state between these calls.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.model.ThemePageResult;
import com.nd.hilauncherdev.myphone.mytheme.util.ThemeDataLoader;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.ThemeBaseFragment;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.WallpaperListAdapter;

import java.util.HashMap;
import java.util.List;

public final class WallpaperThemeFragment extends ThemeBaseFragment {

    /**
     * Extra values handed to onTabResume; loadThemes replaces this map with the one it is given.
     */
    HashMap extras = new HashMap();

    Activity activity;

    /**
     * True until a full load starts; ShowNetworkErrorTask sets it back to true when that first
     * load fails with nothing shown.
     */
    boolean firstLoad = true;

    WallpaperListAdapter adapter;

    /**
     * Set once any page with items arrives; it decides whether a network error replaces the whole
     * list or only hides the bottom loader.
     */
    boolean hasData = false;

    /**
     * Next page number to request, starting at 1; loadThemePage advances it.
     */
    int pageIndex = 1;
    /**
     * A page with any other item count than this is treated as the last one.
     */
    private final int pageSize = 16;

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so the tasks that
     * loadThemePage posts run on that thread.
     */
    Handler handler = new Handler();

    View waitLayout;

    LinearLayout loadingLayout;

    LinearLayout networkErrorLayout;

    private View refreshButton;

    private View rootView;

    private ListView themeList;

    private View loadingView;

    private boolean loadOnCreate = false;

    private int screenWidth;

    public WallpaperThemeFragment() {}

    /**
     * loadOnCreate makes onCreateView start loading straight away instead of waiting for
     * onTabResume.
     */
    public WallpaperThemeFragment(boolean loadOnCreate) {
        this.loadOnCreate = loadOnCreate;
    }

    /**
     * When the loader returns null, the method returns without any UI change. Example: page 1
     * returns 16 items and is not the last, so pageIndex goes from 1 to 2 and the items are
     * posted. A later page with 10 items is marked last, pageIndex stays the same, and
     * setPaused(true) is passed to the adapter.
     */
    void loadThemePage(int page) {
        ThemePageResult result;
        while (true) {
            result = ThemeDataLoader.loadWallpaperThemes(activity, page);
            if (result == null) {
                return;
            }
            if (result.getRequestResult().isRequestFail()) {
                handler.post(new ShowNetworkErrorTask(this));
                return;
            }
            // no more pages after page 50 or after a short page
            if (!result.lastPage && page >= 50) {
                result.lastPage = true;
            }
            if (!result.lastPage && (result.items == null || result.items.size() != pageSize)) {
                result.lastPage = true;
            }
            adapter.setPaused(result.lastPage);
            // The loop goes round again only for a page of exactly one item that is not the last
            // page. Null, empty, multi-item and last pages leave it.
            if (result.items == null || result.items.size() <= 0 || result.items.size() > 1 || result.lastPage) {
                break;
            }
            // a page holding a single item, with more pages after it, is passed over for the next one
            page = pageIndex + 1;
            pageIndex = page;
        }
        if (result.items != null && result.items.size() > 0) {
            hasData = true;
            if (!result.lastPage) {
                pageIndex++;
            }
            // Items reach the views through the handler, and LoadFinishedTask follows 900 ms
            // later.
            handler.post(new ShowThemesTask(this, result));
            handler.postDelayed(new LoadFinishedTask(this), 900L);
        }
    }

    /**
     * Called with one page's items: it adds them to the adapter, redraws the list, and runs
     * ListRefreshedTask 100 ms later.
     */
    void showThemes(List list) {
        adapter.addItems(list);
        adapter.notifyDataSetChanged();
        handler.postDelayed(new ListRefreshedTask(this), 100L);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public final void onDestroy() {
        // The adapter exists only after onCreateView, so both lifecycle callbacks check it for
        // null.
        if (adapter != null) {
            adapter.disableLoading();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onTabResume(final HashMap extra) {
        // The first call with the views ready starts a full load. Later calls, or calls made
        // before the views exist, only ask the adapter to scheduleLoad when there is an adapter.
        // The analytics event is submitted on every call.
        if (firstLoad && ready) {
            loadThemes(extra);
        } else {
            if (adapter != null) {
                adapter.scheduleLoad();
            }
        }

        HiAnalytics.submitEvent(activity, 3000);
    }

    private boolean ready = false;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The root view is built once and kept, so later onCreateView calls return the same view
        // with its loaded list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mywallpaper_theme_list, container, false);
            screenWidth = ScreenUtil.getScreenWidth(activity);

            View view = rootView;
            themeList = (ListView) view.findViewById(R.id.theme_shop_theme_list_ranking);
            WallpaperUtil.setListViewFriction(themeList);
            themeList.setVerticalFadingEdgeEnabled(false);
            waitLayout = view.findViewById(R.id.wait_layout);
            loadingView = ViewFactory.createStatusView(getActivity(), waitLayout, ViewFactory.TYPE_LOADING);
            loadingLayout = (LinearLayout) view.findViewById(R.id.wait_layout2);
            networkErrorLayout = (LinearLayout) view.findViewById(R.id.neterror_layout);

            refreshButton = view.findViewById(R.id.framework_viewfactory_refresh_btn);
            refreshButton.setOnClickListener(new ThemeRetryClickListener(this));

            waitLayout.setVisibility(View.VISIBLE);

            adapter = new WallpaperListAdapter(activity, themeList);
            adapter.setEventType(3);
            adapter.setListener(new ThemeListListener(this));
            themeList.setAdapter(adapter);

            // This must be set before the onTabResume below, or the first load would fall
            // through to scheduleLoad.
            ready = true;

            if (loadOnCreate) {
                onTabResume(extras);
            }
        }

        // A view can have only one parent, so the kept root is detached from its previous
        // container; otherwise adding it to the new container would throw.
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * It changes view visibility before the loading thread starts, so it must run on the thread
     * that owns the views. firstLoad is cleared first so that a later onTabResume does not start a
     * second load.
     */
    public final void loadThemes(final HashMap extra) {
        firstLoad = false;
        this.extras = extra;

        waitLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
        new Thread(new LoadThemesTask(this)).start();
    }
}
