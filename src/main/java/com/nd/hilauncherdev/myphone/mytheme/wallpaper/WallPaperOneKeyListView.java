/*
 * Shows locally stored one-key wallpapers in a list with a header. It has loading, error and
 * no-data states, plus a bottom bar for deleting items in edit mode. startLoading runs
 * LoadLocalWallpaperRunnable on a new thread. loadLocalWallpapers scans the wallpaper folder and
 * posts ShowLocalWallpapersRunnable or NoLocalWallpaperRunnable to the handler. loadFinished,
 * which isReady returns, is false from startLoading until markLoadFinished runs. Because of the
 * header, the list holds a HeaderViewListAdapter, so the edit-mode methods unwrap it first. The
 * receiver registered in initView is unregistered in release.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dy2088.R;
import com.nd.hilauncherdev.kit.util.BrokenFileCleaner;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.mytheme.data.LocalWallpaperHelper;
import com.nd.hilauncherdev.myphone.mytheme.data.PageResult;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;
import com.nd.hilauncherdev.myphone.mytheme.view.CommonAppView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallPaperOneKeyListView extends CommonAppView {

    View waitLayout;
    LinearLayout waitLayout2;
    LinearLayout networkErrorLayout;
    RelativeLayout noDataLayout;

    ListView listView;

    /**
     * Replaced by the map given to startLoading; the shown code only stores it.
     */
    HashMap loadParams = new HashMap();

    boolean loadFinished = true;

    HashMap itemMap = new HashMap();

    boolean hasNextPage = false;

    int pageIndex = 1;

    int pageSize = 15;

    Context context;
    LayoutInflater inflater = null;

    // 数据 列表
    ArrayList items = new ArrayList();

    Handler handler = new Handler();

    // 正在加载的数据框
    private View loadingView;

    // 刷新按钮
    private View refreshButton;

    // 头视图
    private WallPaperOneKeyHeadView headerView;

    /**
     * Registered on the context in initView and unregistered in release, so each constructed view
     * needs exactly one release.
     */
    private BroadcastReceiver localWallpaperReceiver = new LocalWallpaperReceiver(this);

    LinearLayout deleteButtonLayout;

    // 消除按钮
    private Button cancelButton;
    // 删除按钮
    Button deleteButton;


    /**
     * Only setProgressDialog changes this, and only to a non-null dialog.
     */
    ProgressDialog progressDialog;


    public WallPaperOneKeyListView(Context context) {
        super(context);
        initView(context);
    }

    public WallPaperOneKeyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Must be set before inflateLayout, because inflateLayout inflates through this field.
        this.context = context;
        inflateLayout(R.layout.mywallpaper_theme_list);
        inflater = LayoutInflater.from(this.context);

        listView = (ListView) findViewById(R.id.theme_shop_theme_list_ranking);

        listView.setVerticalFadingEdgeEnabled(false);

        // Converts the 14 dp divider to pixels for the screen density.
        listView.setDividerHeight(ScreenUtil.dipToPx(this.context, 14.0F));

        // Added as a non-selectable header before setAdapter, which older Android versions
        // require. As a result, getAdapter returns a HeaderViewListAdapter around the
        // WallPaperOneKeyAdapter.
        headerView = new WallPaperOneKeyHeadView(this, listView.getContext());
        listView.addHeaderView(headerView, null, false);

        // 正在加载的数据框
        waitLayout = findViewById(R.id.wait_layout);
        loadingView = ViewFactory.createStatusView(this.context, waitLayout, ViewFactory.TYPE_LOADING);
        waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
        networkErrorLayout = (LinearLayout) findViewById(R.id.neterror_layout);
        refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);

        // 设置刷新按钮监听
        refreshButton.setOnClickListener(new OneKeyRefreshClickListener(this));

        // 显示装态
        waitLayout.setVisibility(View.VISIBLE);

        WallPaperOneKeyAdapter adapter = new WallPaperOneKeyAdapter(WallPaperOneKeyListView.this,
                listView);
        // 绑定 Adapter
        listView.setAdapter(adapter);

        noDataLayout = (RelativeLayout) findViewById(R.id.nodata);
        ViewFactory.setupNoDataView(this.context, noDataLayout,
                R.string.myhone_wp_no_data_text_title,
                R.string.theme_wallpaper_onekey_no_data_text);
        noDataLayout.setVisibility(View.GONE);

        // 消除按钮与删除按钮
        deleteButtonLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(
                R.layout.delete_button_layout, null);
        cancelButton = (Button) deleteButtonLayout.findViewById(R.id.cancel_btn);
        deleteButton = (Button) deleteButtonLayout.findViewById(R.id.del_btn);
        cancelButton.setOnClickListener(new CancelDeleteClickListener(this));
        deleteButton.setOnClickListener(new DeleteSelectedClickListener(this));
        deleteButtonLayout.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(deleteButtonLayout, params);

        IntentFilter localWallpaperFilter = new IntentFilter(
                "com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify");
        context.registerReceiver(localWallpaperReceiver, localWallpaperFilter);
    }

    /**
     * Unlike the fragment version, this replaces the adapter's items: it clears them, adds the new
     * list (null counts as empty) and notifies the list.
     */
    static void updateList(WallPaperOneKeyListView view, List list) {
        if (list == null) {
            list = new ArrayList();
        }
        WallPaperOneKeyAdapter adapter = (WallPaperOneKeyAdapter) ((HeaderViewListAdapter) view.listView.getAdapter()).getWrappedAdapter();
        adapter.clearItems();
        adapter.addItems(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 通过文件名加载图片
     * 如果Drawable null 删除图片文件
     */
    static Drawable loadDrawable(String imagePath) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromPath(imagePath);
            if (drawable == null) {
                Log.e("AsyncImageLoader", "图片文件被损坏 null");
                // 如果文件被损坏,必须删除
                BrokenFileCleaner.deleteFile(imagePath);
            }
        } catch (OutOfMemoryError e) {
            Log.e("AsyncImageLoader", "Out of memory", e);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Builds a single page marked finished with status code 0 from the names LocalWallpaperHelper
     * lists. Zero-length files are deleted, together with the thumbnail of the same name, and
     * skipped. Because finished is true, hasNextPage ends up false and pageIndex never advances
     * here.
     */
    static void loadLocalWallpapers(WallPaperOneKeyListView view) {
        PageResult result = new PageResult();
        result.getStatus().setCode(0);
        result.finished = true;
        String thumbDir = LocalWallpaperHelper.getThumbnailDir();
        List thumbNames = BrokenFileCleaner.listFileNames(thumbDir, BrokenFileCleaner.FILE_FILTER);
        String wallpaperDir = LocalWallpaperHelper.getWallpaperDir();
        for (String name : (List<String>) LocalWallpaperHelper.getWallpaperNames()) {
            String path = wallpaperDir + "/" + name;
            // 空文件视为损坏，连同缩略图一起删除
            if (new File(path).length() == 0L) {
                BrokenFileCleaner.deleteFile(path);
                BrokenFileCleaner.deleteFile(thumbDir + "/" + name);
                continue;
            }
            WallpaperItem item = new WallpaperItem();
            // A listed thumbnail is used as is. Otherwise one is generated, and if that fails the
            // full image serves as the thumbnail.
            if (thumbNames.contains(name)) {
                item.thumbnailUrl = thumbDir + "/" + name;
            } else {
                item.thumbnailUrl = null;
                String thumbPath = thumbDir + "/" + name;
                // 没有缩略图时尝试生成，失败则直接用原图
                if (LocalWallpaperHelper.createThumbnail(path, thumbPath)) {
                    item.thumbnailUrl = thumbPath;
                } else {
                    item.thumbnailUrl = path;
                }
            }
            item.path = path;
            // 一键壁纸以文件路径作为id（去重和点击预览都用它）
            item.id = path;
            // The size text comes from the file's byte length through
            // WallpaperUtil.formatFileSize.
            item.size = WallpaperUtil.formatFileSize(new File(item.path).length());
            result.items.add(item);
        }
        view.hasNextPage = !result.finished;
        // For example, three files with one empty give two items and the show runnable; if every
        // file is empty, NoLocalWallpaperRunnable is posted.
        if (result.items != null && result.items.size() > 0) {
            if (view.hasNextPage) {
                view.pageIndex++;
            }
            view.handler.post(new ShowLocalWallpapersRunnable(view, result));
        } else {
            view.handler.post(new NoLocalWallpaperRunnable(view));
        }
    }

    static void markLoadFinished(WallPaperOneKeyListView view) {
        view.loadFinished = true;
    }

    /**
     * Inflates straight into this view, so the layout's views become its children.
     */
    @Override
    public final void inflateLayout(int layoutResId) {
        LayoutInflater.from(context).inflate(layoutResId,
                this);
    }

    public final void setProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null)
            this.progressDialog = progressDialog;
    }

    /**
     * Keeps the caller's map reference. loadFinished stays false until markLoadFinished runs, so
     * isReady reports an ongoing load.
     */
    public final void startLoading(HashMap loadParams) {
        loadFinished = false;
        this.loadParams = loadParams;
        //显示装态
        waitLayout.setVisibility(View.VISIBLE);
        // Hides the no-data and error states left by an earlier load, so only the wait layout
        // shows.
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        // 启动处理数据的线程
        Thread thread = new Thread(new LoadLocalWallpaperRunnable(this));
        thread.start();
    }

    @Override
    public final void release() {
        super.release();
        // Android throws IllegalArgumentException when the receiver is not registered, so this
        // must run once per initView.
        context.unregisterReceiver(localWallpaperReceiver);
    }

    @Override
    public final boolean isReady() {
        return loadFinished;
    }

    /**
     * Unwraps the header adapter; reports false when no wrapped adapter exists.
     */
    public final boolean isInEditMode() {
        WallPaperOneKeyAdapter adapter = (WallPaperOneKeyAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        return adapter == null ? false : adapter.isEditMode();
    }

    /**
     * Delegates to the wrapped adapter and does nothing when there is none.
     */
    public final void exitEditMode() {
        WallPaperOneKeyAdapter adapter = (WallPaperOneKeyAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        if (adapter != null) {
            adapter.setEditMode(false);
        }
    }

    /**
     * Delegates deletion of the selected items to the wrapped adapter; does nothing when there is
     * none.
     */
    public final void deleteSelected() {
        WallPaperOneKeyAdapter adapter = (WallPaperOneKeyAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        if (adapter != null) {
            adapter.deleteSelected();
        }
    }

}
