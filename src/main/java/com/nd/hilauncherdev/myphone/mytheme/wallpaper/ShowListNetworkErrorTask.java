/*
 * Runnable that switches a WallPaperListView into its network-failure state and then shows a
 * network-problem toast.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.util.ToastUtil;

final class ShowListNetworkErrorTask implements Runnable {
    final WallPaperListView listView;


    ShowListNetworkErrorTask(final WallPaperListView listView) {
        this.listView = listView;
    }


    @Override
    public final void run() {
        // firstPage is cleared here, so a later failure takes the else branch and only hides the
        // second-page spinner instead of showing the full error layout.
        if (listView.firstPage) {
            listView.firstPage = false;
            listView.waitLayout.setVisibility(View.GONE);
            listView.netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            listView.waitLayoutSecond.setVisibility(View.GONE);
        }
        ToastUtil.showToast(listView.context, R.string.theme_wallpaper_txt_network_problem);
    }
}
