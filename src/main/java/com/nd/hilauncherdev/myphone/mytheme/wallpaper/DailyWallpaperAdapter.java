/*
 * Backs the daily wallpaper list. Groups from the fragment are kept in order, and their sub-items
 * are flattened into one list that is shared by every row view. The constructor clears the list
 * dividers and attaches the scroll listener. getView binds each row's DailyWallpaperView to this
 * adapter and list. refreshVisibleItems asks rows in an index range to load their images.
 * loadMoreIfNeeded reads the visible-row fields and the owner's paging flags to start a background
 * load.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperGroup;
import com.nd.hilauncherdev.myphone.mytheme.view.BannerListView;
import com.nd.hilauncherdev.myphone.mytheme.view.DailyWallpaperView;

import java.util.ArrayList;
import java.util.List;

public final class DailyWallpaperAdapter extends BaseAdapter {

    /**
     * Removes the first ad item from the list.
     */
    public final void removeAds() {
        for (int i = 0; i < items.size(); i++) {
            if (((WallpaperGroup) items.get(i)).isAd) {
                items.remove(items.get(i));
                notifyDataSetChanged();
                break;
            }
        }
    }

    LayoutInflater inflater;

    /**
     * Index of the last visible row; loadMoreIfNeeded compares it with the item count and the page
     * limit, and the fragment uses it to pick a refresh range.
     */
    int lastVisible = 0;

    int firstVisible = 0;

    final WallpaperRecommendFragment owner;

    /**
     * Overall position where the ad group was inserted, or -1 until one is; the fragment checks
     * this so at most one ad goes in.
     */
    int adIndex = -1;

    AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

    private ListView listView;

    /**
     * Clamps the range to 0..count-1 of the owner's adapter, then looks up each row's view by tag:
     * category-id for a normal group, a fixed tag for the ad. Rows not currently attached give
     * null and are skipped. The loop stops early once the owner's view is destroyed.
     */
    public final synchronized void refreshVisibleItems(int start, int end) {
        if (listView == null || owner.adapter == null) {
            return;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > owner.adapter.getCount() - 1) {
            end = owner.adapter.getCount() - 1;
        }
        for (int j = start; owner.alive && j <= end; j++) {
            WallpaperGroup item = (WallpaperGroup) owner.adapter.getItem(j);
            DailyWallpaperView view = null;
            if (!item.isAd) {
                view = (DailyWallpaperView) listView.findViewWithTag(item.category
                        + "-" + item.id);
            } else {
                view = (DailyWallpaperView) listView.findViewWithTag("WallpaperTaoAds");
            }
            if (view != null) {
                view.loadImages();
            }
        }
    }

    public DailyWallpaperAdapter(WallpaperRecommendFragment fragment, BannerListView bannerListView) {
        super();
        owner = fragment;
        inflater = LayoutInflater.from(fragment.activity);

        listView = bannerListView;
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnScrollListener(scrollListener);
    }

    private List items = new ArrayList();

    /**
     * Sub-items of every appended group, concatenated in append order; the same list is given to
     * every row.
     */
    private ArrayList subItems = new ArrayList();

    public final void appendItems(List newItems) {
        items.addAll(newItems);
        for (int i = 0; i < newItems.size(); i++) {
            WallpaperGroup group = (WallpaperGroup) newItems.get(i);
            subItems.addAll(group.subItems);
        }

    }

    /**
     * Triggers when the last visible row is within one of the end. For example, with 10 items
     * lastIndex is 9, so lastVisible 8 or 9 qualifies, provided it is below maxPages - 1 and more
     * data remains.
     */
    public final void loadMoreIfNeeded() {
        int lastIndex = getCount() - 1;
        if ((lastVisible >= lastIndex - 1)
                && (lastVisible < owner.maxPages - 1)
                && owner.hasMore) {
            owner.waitLayout2.setVisibility(View.VISIBLE);
            new Thread(new LoadMoreTask(this)).start();
        }

    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is offered for reuse; the holder stored as its tag lets
        // a reused row be rebound to the item at the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mywallpaper_daily_list_item,
                    null);
            ViewHolder holder = new ViewHolder(owner);
            holder.view = (DailyWallpaperView) convertView.findViewById(R.id.dailyView);
            holder.view.setListView(listView);
            holder.view.setAdapter(this);
            holder.view.setWallpaperData(
                    (WallpaperGroup) items.get(position), subItems);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.view.setWallpaperData(
                    (WallpaperGroup) items.get(position), subItems);
        }
        return convertView;

    }
}
