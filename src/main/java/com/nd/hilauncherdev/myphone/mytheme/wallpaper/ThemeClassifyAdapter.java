/*
 * List adapter that shows theme classification rows for a WallPaperListFragment, each a ThemeItem
 * with a title, an English title and a thumbnail. addItems appends only items whose id the
 * fragment has not yet recorded. getView inflates or reuses a row, fills in its text and hands
 * thumbnail binding to the fragment's bindItem. The constructor attaches the adapter's scroll
 * listener to the given list.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.ThemeItem;

import java.util.ArrayList;
import java.util.List;

final class ThemeClassifyAdapter extends BaseAdapter {

    final WallPaperListFragment owner;

    int scrollState = 0;

    int selectedCount = 0;

    /**
     * Items in display order; the position in getView indexes straight into this list.
     */
    private final List items = new ArrayList();

    private final ArrayList itemKeys = new ArrayList();

    /**
     * Created during field initialisation, which runs before the constructor body, so it already
     * exists when the constructor attaches it to the list view.
     */
    AbsListView.OnScrollListener scrollListener = new ThemeClassifyScrollListener(this);

    private ListView listView;


    public ThemeClassifyAdapter(WallPaperListFragment owner, ListView listView) {
        this.owner = owner;
        this.listView = listView ;
        this.listView.setOnScrollListener(scrollListener);
    }

    protected static void reset() {
    }

    /**
     * Example: if addedIds already holds "a" and newItems is [a, b, b], only the first b is added,
     * because its id is stored before the second b is checked.
     */
    public final void addItems(final List newItems) {
        final List addItems = new ArrayList();
        for (int i = 0; i < newItems.size(); i++) {
            final ThemeItem themeItem = (ThemeItem) newItems.get(i);
            final String id = themeItem.id;
            // The id check and insert use the owner's addedIds, which outlives this adapter
            // call, so an id added here blocks that id in every later call.
            if (owner.addedIds.get(id) == null) {
                owner.addedIds.put(id, id);
                addItems.add(themeItem);
            }
        }
        items.addAll(addItems);

        for (int i = 0; i < addItems.size(); i++) {
            itemKeys.add(((ThemeItem)addItems.get(i)).id);
        }
    }

    @Override
    public final int getCount() {
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        ThemeItemHolder holder;
        // Rows are recycled: a new row gets a ThemeItemHolder stored as its tag, and a reused row
        // reads that holder back. Every shown field is then rewritten, so a reused row never keeps
        // the text of its earlier item.
        if (convertView == null) {
            view = owner.inflater.inflate(R.layout.mywallpaper_theme_list_classify_item, parent, false);
            holder = new ThemeItemHolder(this.owner, view);
            view.setTag(holder);
        } else {
            holder = (ThemeItemHolder) view.getTag();
        }
        holder.item = (ThemeItem) items.get(position);
        holder.titleView.setText(holder.item.title);
        holder.englishTitleView.setText(holder.item.englishTitle);
        this.owner.bindItem(holder.item, holder.thumbnail, holder.item.thumbnailUrl, holder.container, position);
        return view;
    }
}
