/*
 * Applies a recommendation fetch result to the fragment's UI. Message 2 carries an Object[4] with
 * the group items, the last date requested, the first result page and the banner items. Any
 * non-empty items or any banner data count as success and are appended. Otherwise an error view is
 * shown, or, while the UI is hidden, a retry is scheduled.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.analytics.client.stat.StatTracker;
import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.data.SearchResultPage;

import java.util.ArrayList;

final class RecommendHandler extends Handler {
    final WallpaperRecommendFragment host;

    RecommendHandler(WallpaperRecommendFragment fragment) {
        host = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Object[] data = (Object[]) msg.obj;
                ArrayList items = (ArrayList) data[0];

                // Banner items alone still count as success; appendItems then takes its empty-list
                // branch and only reveals the content.
                if ((items != null && items.size() > 0) || data[3] != null) {
                    if (host.uiVisible) {
                        // With no banner items, the banner view is dropped so it never becomes a
                        // header.
                        if (data[3] == null) {
                            host.bannerView = null;

                        } else {
                            // The header is added before appendItems, which is where the adapter
                            // is first set on the list; a ListView on older Android accepts
                            // headers only before an adapter is set.
                            host.listView.addHeaderView(host.bannerView);
                            host.bannerShown = true;
                            StatTracker.logPageStart(host.activity,
                                    41020101);
                            StatTracker.logEvent(host.activity, 41020101);
                            ArrayList extras = (ArrayList) data[3];
                            host.bannerView.setItems(extras);
                            host.bannerView.enableAutoSlide();
                            host.bannerView.resumeAutoSlide();
                        }
                    }
                    String dateStr = (String) data[1];
                    // The next load continues from the day before the oldest date just requested.
                    host.currentDate = WallpaperRecommendFragment
                            .formatPreviousDate(dateStr);
                    host.appendItems(items);
                    host.hasMore = true;

                } else {
                    if (host.uiVisible) {
                        host.waitLayout.setVisibility(View.GONE);
                        host.contentLayout.setVisibility(View.GONE);
                        host.netErrorLayout.setVisibility(View.VISIBLE);
                        SearchResultPage page = (SearchResultPage) data[2];
                        if (!page.getStatus().isNetError()) {
                            String template = host.activity
                                    .getResources()
                                    .getString(
                                            R.string.theme_shop_v2_theme_request_code);
                            String message = String.format(template, Integer
                                    .valueOf(page.getStatus()
                                            .getErrorCode()));
                            host.errorTextView.setText(message);
                        } else {
                            host.errorTextView
                                    .setText(R.string.frame_viewfacotry_net_break_text);
                        }
                        host.hasMore = true;
                    } else {
                        // While hidden, the fetch is retried after 900 ms instead of showing an
                        // error.
                        host.handler.postDelayed(new RetryFetch(this),
                                900);
                    }
                    String dateStr = (String) data[1];
                    // Releasing the date lets a later request fetch it again.
                    host.pendingRequests.remove(dateStr + "");

                }
                break;
        }
    }
}
