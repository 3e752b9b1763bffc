/*
 * Shows wallpapers saved on the card through LocalListAdapter. The root view and adapter are built
 * once and reused on later onCreateView calls. The first onTabResume after creation starts
 * loadThread, and later calls schedule a delayed adapter refresh. loadLocalWallpapers checks the
 * wallpaper folder, posts the card state, and sends the existing files to the handler in batches.
 * Save and delete broadcasts go through WallpaperReceiver, which queues paths in pendingSaved or
 * pendingDeleted until dataReady is set. onDestroy clears alive and interrupts both worker
 * threads.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperConstants;
import com.nd.hilauncherdev.myphone.mytheme.util.CacheRecords;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WallpaperLocalFragment extends ThemeBaseFragment implements View.OnClickListener {
    /**
     * Read by LocalListAdapter.loadVisibleThumbnails, which stops its loop once this is false.
     */
    boolean alive = true;

    long lastDeleteTime;

    boolean refreshable = true;

    /**
     * Until this is set, WallpaperReceiver queues broadcast paths instead of changing the adapter.
     */
    boolean dataReady = false;

    ProgressDialog progressDialog;

    Activity activity;

    /**
     * Cleared by startLoading, so onTabResume starts loading only once.
     */
    private boolean firstLoad = true;

    private boolean loadOnCreate = false;

    private HashMap pathMap = new HashMap();

    LinearLayout errorLayout;

    View waitLayout;

    View layoutSdLose;

    ListView listView;

    private TextView deleteButton;

    private TextView cancelButton;

    LinearLayout editLayout;

    CheckBox allCheck;

    LayoutInflater inflater;

    RelativeLayout noDataLayout;

    LocalListAdapter adapter;

    /**
     * Paths saved before dataReady; WallpaperReceiver adds to this list.
     */
    ArrayList pendingSaved;

    /**
     * Paths deleted before dataReady; WallpaperReceiver adds to this list.
     */
    ArrayList pendingDeleted;

    private View refreshButton;

    /**
     * Created and started by LocalListAdapter.startCheckedTask.
     */
    Thread deleteThread;

    private boolean created;

    /**
     * Started at most once, by startLoading.
     */
    private Thread loadThread;

    private View frameworkView;

    /**
     * Kept across onCreateView calls so the list, adapter and receiver registration happen only
     * once.
     */
    private View rootView;

    /**
     * The arg1 value of the final batch message, so the handler can tell that no more paths will
     * follow.
     */
    private final int lastBatchMarker;

    private BroadcastReceiver receiver;

    Handler handler;

    /**
     * This form leaves loadOnCreate false, so loading waits for the first onTabResume.
     */
    public WallpaperLocalFragment() {
        this.lastBatchMarker = 99;
        this.lastDeleteTime = 0L;
        this.adapter = null;
        this.pendingSaved = new ArrayList();
        this.pendingDeleted = new ArrayList();
        this.handler = new LocalWallpaperHandler(this);
        this.receiver = new WallpaperReceiver(this);
    }

    /**
     * Passing true starts loading as soon as the view is first created, through onTabResume.
     */
    public WallpaperLocalFragment(boolean loadOnCreate) {
        this.lastBatchMarker = 99;
        this.lastDeleteTime = 0L;
        this.adapter = null;
        this.pendingSaved = new ArrayList();
        this.pendingDeleted = new ArrayList();
        this.handler = new LocalWallpaperHandler(this);
        this.receiver = new WallpaperReceiver(this);

        this.loadOnCreate = loadOnCreate;
    }

    // Sends the existing, non-empty files in batches of six; the last batch carries arg1 = lastBatchMarker.
    private void sendPathsToHandler(Handler handler) {
        // With a null handler nothing is sent, not even the final message.
        if (handler != null) {
            Iterator iterator = CacheRecords.getInstance(activity).getPaths().iterator();
            ArrayList batch = new ArrayList();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                File file = new File(path);
                if ((file.exists()) && (file.length() > 0L)) {
                    batch.add(path);
                    // Example: 14 valid files send two batches of 6 with arg1 0, then one of 2
                    // with lastBatchMarker; with 12 files the final message carries an empty list.
                    if (batch.size() >= 6) {
                        Message message = handler.obtainMessage(1);
                        message.obj = batch;
                        message.arg1 = 0;
                        handler.sendMessage(message);
                        // A new list is needed because the one just sent now belongs to the
                        // message.
                        batch = new ArrayList();
                    }
                }
            }
            Message lastMessage = handler.obtainMessage(1);
            lastMessage.obj = batch;
            lastMessage.arg1 = this.lastBatchMarker;
            handler.sendMessage(lastMessage);
        }
    }

    void setDataReady() {
        this.dataReady = true;
    }

    void appendPaths(List list) {
        // A null list becomes an empty one so addPaths always gets a list.
        List paths = list == null ? new ArrayList() : list;
        this.adapter.addPaths(paths);
        this.adapter.notifyDataSetChanged();
    }

    void disableRefresh() {
        this.refreshable = false;
    }

    void updateEmptyView() {
        // Status layouts are hidden only while the no-data view is showing. When the list is
        // empty, the wait and error layouts are left as they are.
        if (this.adapter != null && this.adapter.getCount() > 0) {
            if (this.noDataLayout.getVisibility() == View.VISIBLE) {
                this.waitLayout.setVisibility(View.GONE);
                this.editLayout.setVisibility(View.GONE);
                this.errorLayout.setVisibility(View.GONE);
                this.noDataLayout.setVisibility(View.GONE);
            }
            this.listView.setVisibility(View.VISIBLE);
        } else {
            if (this.noDataLayout.getVisibility() != View.VISIBLE)
                this.noDataLayout.setVisibility(View.VISIBLE);

            this.listView.setVisibility(View.GONE);
        }
    }

    void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Card state changes go through handler.post, so SdCardStateRunnable runs on the handler's
     * thread. Paths are sent only when the folder is available.
     */
    void loadLocalWallpapers() {
        boolean sdMissing;
        // A card with nothing saved yet has no folder: it is made, and only a folder that cannot be
        // made counts as a missing card.
        if (new File(WallpaperConstants.WALLPAPER_DIR).exists() || new File(WallpaperConstants.WALLPAPER_DIR).mkdirs()) {
            sdMissing = false;
        } else {
            sdMissing = true;
        }
        this.handler.post(new SdCardStateRunnable(this, sdMissing));
        if (!sdMissing) {
            sendPathsToHandler(this.handler);
        }
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Stored for later use in inflation, view factories, receiver registration and analytics.
        this.activity = activity;
    }

    public final void onClick(View view) {
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup below runs only on the first call, while rootView is still null.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.mywallpaper_local_list, container, false);
            View root = this.rootView;
            this.listView = ((ListView) root.findViewById(R.id.theme_shop_theme_list_ranking));
            WallpaperUtil.setListViewFriction(this.listView);
            this.listView.setVerticalFadingEdgeEnabled(false);
            this.adapter = new LocalListAdapter(this, this.listView);
            this.listView.setAdapter(this.adapter);
            this.waitLayout = root.findViewById(R.id.wait_layout);
            this.frameworkView = ViewFactory.createStatusView(this.activity, this.waitLayout, ViewFactory.TYPE_LOADING);
            this.editLayout = ((LinearLayout) root.findViewById(R.id.edit_layout));
            this.deleteButton = ((TextView) root.findViewById(R.id.many_delete));
            this.cancelButton = ((TextView) root.findViewById(R.id.many_cancel));
            this.allCheck = ((CheckBox) root.findViewById(R.id.allCheck));
            this.errorLayout = ((LinearLayout) root.findViewById(R.id.neterror_layout));
            this.refreshButton = root.findViewById(R.id.framework_viewfactory_refresh_btn);
            this.editLayout.setOnClickListener(new EditLayoutClickListener(this));
            this.refreshButton.setOnClickListener(new RefreshClickListener(this));
            this.waitLayout.setVisibility(View.VISIBLE);
            this.deleteButton.setOnClickListener(new DeleteClickListener(this));
            this.cancelButton.setOnClickListener(new CancelClickListener(this));
            this.allCheck.setOnClickListener(new AllCheckClickListener(this));
            this.noDataLayout = (RelativeLayout) root.findViewById(R.id.nodata);
            ViewFactory.setupNoDataView(this.activity, this.noDataLayout, R.string.wallpaper_blank, R.string.myhone_wp_no_data_text_title);
            this.noDataLayout.setVisibility(View.GONE);
            this.layoutSdLose = root.findViewById(R.id.layout_sd_lose);
            this.inflater = LayoutInflater.from(this.activity);
            // One receiver handles both actions; it is unregistered in onDetach.
            IntentFilter filter = new IntentFilter("com.baidu91.android.wallpaper.save_paper");
            filter.addAction("com.baidu91.android.wallpaper.delete_paper");
            this.activity.registerReceiver(this.receiver, filter);
            this.created = true;

            // This must come after created is set, or onTabResume would skip the first load.
            if (this.loadOnCreate)
                onTabResume(null);
        }

        // A view can have only one parent, so the reused root is removed from its previous parent
        // before being returned again.
        ViewGroup viewGroup = (ViewGroup) this.rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this.rootView);
        }

        return this.rootView;
    }

    public final void onDestroy() {
        // Cleared first so loops that check alive stop before the threads are interrupted.
        alive = false;
        super.onDestroy();
        if ((this.loadThread != null) && this.loadThread.isAlive()) {
            try {
                this.loadThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((this.deleteThread != null) && this.deleteThread.isAlive())
            try {
                // Interrupting only signals the thread; whether it stops depends on
                // DeleteCheckedRunnable.
                this.deleteThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public final void onDetach() {
        super.onDetach();

        this.activity.unregisterReceiver(this.receiver);
    }

    @Override
    public final void onTabResume(HashMap map) {
        if ((this.firstLoad) && (this.created))
            startLoading();
        else if (this.adapter != null) {
            this.adapter.refreshDelayed();
        }

        HiAnalytics.submitEvent(this.activity, 4000);
    }

    public final void setSelectAll(boolean checked) {
        this.allCheck.setChecked(checked);
    }

    /**
     * Shows the wait layout and hides the no-data and error layouts before the load starts; a
     * second call only resets those views.
     */
    public final void startLoading() {
        this.firstLoad = false;
        this.waitLayout.setVisibility(View.VISIBLE);
        this.noDataLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);

        if (this.loadThread == null) {
            this.loadThread = new Thread(new LoadWallpapersRunnable(this));
            this.loadThread.start();
        }
    }

    /**
     * Hiding the edit bar also unchecks select-all.
     */
    public final void setEditVisible(boolean visible) {
        this.editLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible)
            this.allCheck.setChecked(false);
    }

    /**
     * An empty list reports false even if the adapter is still in edit mode.
     */
    public final boolean isInEditMode() {
        boolean editMode = false;

        if ((this.adapter != null) && (this.adapter.getCount() > 0)) {
            editMode = this.adapter.isEditMode();
        }
        return editMode;
    }

    public final void exitEditMode() {
        if (this.adapter != null)
            this.adapter.setEditMode(false);
    }
}
