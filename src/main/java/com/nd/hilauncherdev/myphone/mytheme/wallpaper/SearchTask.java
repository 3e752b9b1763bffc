package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.os.Message;

import com.nd.hilauncherdev.common.util.NetworkUtils;

/**
 * Runs one search (hotwords or a page of results) off the UI thread and sends the outcome to the
 * activity's handler: what 0 success, 1 network break, 2 empty; arg1 the clear flag, arg2 the end
 * flag, obj the items. It also keeps the search state: the next search page, the empty-result hint,
 * and the searching flag that search() set, cleared before the message goes out.
 */
final class SearchTask implements Runnable {
    final OnlineSearchWallPaperActivity activity;

    SearchTask(OnlineSearchWallPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SearchLoadResult result = null;
        try {
            result = activity.loadData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        int what;
        if (result != null && result.success) {
            what = 0;
        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
            what = 1;
        } else {
            what = 2;
        }
        boolean searchMode = activity.mode == activity.modeSearch;
        if (searchMode && what == 0) {
            // The page was shown, so the next request asks for the following one.
            activity.pages[activity.modeSearch]++;
        }
        // Only an empty keyword search tells the user that nothing was found.
        activity.showEmptyHint = searchMode && what == 2;

        Message msg = activity.handler.obtainMessage(what);
        if (result != null) {
            msg.arg1 = result.clearFlag;
            msg.arg2 = result.endFlag;
            msg.obj = result.items;
        }
        activity.searching = false;
        activity.handler.sendMessage(msg);
    }
}
