/*
 * Adapter for the one-key wallpaper grid in WallPaperOneKeyListView. Each list row holds two
 * wallpapers, so flat item n sits in row n/2, on the left if n is even and on the right if it is
 * odd. It also runs an edit mode: items are ticked, selectedCount is kept in step with the ticks,
 * the owner's delete button shows that count, and deleteSelected hands the removal to a background
 * task. addItems and clearItems keep items, itemKeys and the owner's itemMap together, and
 * addItems publishes the item list to the owner.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;

import java.util.ArrayList;
import java.util.List;

final class WallPaperOneKeyAdapter extends BaseAdapter {

    int scrollState = 0;

    /**
     * Number of items with selected set; within this class it changes only in toggleSelection and
     * is reset to zero when edit mode is switched off.
     */
    int selectedCount = 0;

    final WallPaperOneKeyListView owner;
    /**
     * Whether the tick boxes show; clearEditMode turns it off without unticking items or
     * redrawing, unlike setEditMode(false).
     */
    boolean editMode = false;

    /**
     * Flat list of WallpaperItem; after addItems the owner's items field refers to this same list
     * instance.
     */
    final ArrayList items = new ArrayList();
    /**
     * Ids in the same order as items; passed to each image click listener together with the item's
     * flat index.
     */
    private final ArrayList itemKeys = new ArrayList();
    AbsListView.OnScrollListener scrollListener = new OneKeyScrollListener(this);
    private ListView listView;

    public WallPaperOneKeyAdapter(WallPaperOneKeyListView oneKeyListView, ListView listView) {
        owner = oneKeyListView;
        this.listView = listView;
        this.listView.setOnScrollListener(scrollListener);
    }

    /**
     * Posts a DelayedRefreshTask on the owner's handler to run 300 ms later.
     */
    void postDelayedRefresh() {
        owner.handler.postDelayed(new DelayedRefreshTask(this), 300L);
    }

    void clearEditMode() {
        editMode = false;
    }

    protected static void reset() {
    }

    /**
     * Example: with selectedCount 3 the button reads the delete label followed by "(3)"; at zero
     * it shows the plain label.
     */
    public final void updateDeleteButton() {
        if (selectedCount > 0) {
            owner.deleteButton.setText(new StringBuilder(String.valueOf(owner.context.getResources().getString(R.string.common_button_delete))).append(
                    "(").append(selectedCount).append(")").toString());
        } else {
            owner.deleteButton.setText(R.string.common_button_delete);
        }
    }

    public final void toggleSelection(int index) {
        // An index past the last item leaves both the selection and the count unchanged.
        if (items == null || items.size() - 1 < index) {
            return;
        }
        if (((WallpaperItem) items.get(index)).selected) {
            selectedCount--;
            // Clamped so the button never shows a negative count.
            if (selectedCount < 0) {
                selectedCount = 0;
            }
        } else {
            selectedCount++;
        }
        ((WallpaperItem) items.get(index)).selected = !((WallpaperItem) items.get(index)).selected;
        // The grid is redrawn first so the tick image changes, and then the button text is updated
        // with the new count.
        this.notifyDataSetChanged();
        updateDeleteButton();
    }

    /**
     * Example: with itemMap holding id 7 and list [7, 8], only 8 is appended to items and
     * itemKeys, and 8 is recorded in itemMap.
     */
    public final void addItems(List list) {
        final List newItems = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            final WallpaperItem item = (WallpaperItem) list.get(i);
            final String id = item.id;
            if (owner.itemMap.get(id) == null) {
                owner.itemMap.put(id, id);
                newItems.add(item);
            }
        }
        items.addAll(newItems);
        // The list is shared rather than copied, so later additions here and clearItems are both
        // seen through the owner's field.
        owner.items = items;

        for (int i = 0; i < newItems.size(); i++) {
            itemKeys.add(((WallpaperItem) newItems.get(i)).id);
        }
    }

    /**
     * Leaving edit mode unticks every item, zeroes the count and hides the delete bar; entering it
     * refreshes the button text and shows the bar. In either case the grid is redrawn so the tick
     * boxes appear or disappear.
     */
    public final void setEditMode(boolean edit) {
        editMode = edit;
        if (!editMode) {
            for (int i = 0; i < items.size(); i++) {
                if (((WallpaperItem) items.get(i)).selected) {
                    ((WallpaperItem) items.get(i)).selected = false;
                }
            }
            selectedCount = 0;
            owner.deleteButtonLayout.setVisibility(View.GONE);
        } else {
            updateDeleteButton();
            if (owner.deleteButtonLayout.getVisibility() != View.VISIBLE) {
                owner.deleteButtonLayout.setVisibility(View.VISIBLE);
            }
        }
        this.notifyDataSetChanged();
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void deleteSelected() {
        // With nothing selected only a toast is shown. Otherwise the owner's progress dialog is
        // shown if it exists and is not already up, and DeleteSelectedTask is handed to
        // BackgroundRunner.execute.
        if (selectedCount <= 0) {
            MiscUtil.showToast(owner.context, owner.getResources().getString(R.string.swap_wallpaper_delete_atleast_one));
        } else {
            if (owner.progressDialog != null && !owner.progressDialog.isShowing()) {
                owner.progressDialog.setMessage(owner.getResources().getString(R.string.myphone_hint_deleteing));
                owner.progressDialog.show();
            }
            BackgroundRunner.execute(new DeleteSelectedTask(this));
        }
    }


    /**
     * Empties the adapter's lists and the owner's itemMap together, so addItems will accept
     * previously seen ids again. It does not notify the list view.
     */
    public final void clearItems() {
        items.clear();
        itemKeys.clear();
        owner.itemMap.clear();
    }

    @Override
    public final int getCount() {
        // Two items per row, rounded up: 5 items give 5/2 + 5%2 = 3 rows, and the last row has
        // only a left cell.
        return items.size() == 0 ? 0 : items.size() / 2 + items.size() % 2;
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
        WallpaperViewHolder holder;
        if (convertView == null) {
            view = owner.inflater.inflate(R.layout.mywallpaper_onekey_list_item, null);
            holder = new WallpaperViewHolder(owner, view);
            view.setTag(holder);
        }
        else {
            holder = (WallpaperViewHolder) view.getTag();
        }
        // Three 14 dp gaps are taken off the screen width and the rest is split between the two
        // cells, each with a height of width / 1.2. Example: a 1080 px screen at 3 px per dp gives
        // padding 126, width 477 and height 397. The width is used as each cell's layout weight,
        // and since both weights are equal the cells share the row evenly.
        final int padding = 3 * ScreenUtil.dipToPx(owner.getContext(), 14.0F);
        final int width = (ScreenUtil.getScreenWidth(owner.context) - padding) / 2;
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) holder.leftContainer.getLayoutParams();
        leftParams.weight = width;
        leftParams.height = (int) (width / 1.2f);
        holder.leftContainer.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) holder.rightContainer.getLayoutParams();
        rightParams.weight = width;
        rightParams.height = (int) (width / 1.2f);
        holder.rightContainer.setLayoutParams(rightParams);

        // The left cell shows flat item 2*position and the right cell shows 2*position+1. A
        // missing cell is made INVISIBLE rather than GONE so the other cell keeps its half of the
        // row, and its long-click listener is removed so a recycled row cannot act on an old item.
        if (items.size() - 1 >= position * 2) {
            holder.leftContainer.setVisibility(View.VISIBLE);
            holder.leftItem = (WallpaperItem) items.get(position * 2);
            String thumbnailUrl = holder.leftItem.thumbnailUrl;
            // Listeners are rebuilt on every bind with the current item and flat index, because a
            // recycled row may now show a different pair.
            holder.leftImage.setOnLongClickListener(new OneKeyLeftLongClickListener(this, holder.leftItem, position * 2));
            loadImage(holder.leftImage, thumbnailUrl, itemKeys, position * 2);

            if (editMode) {
                holder.leftCheck.setVisibility(View.VISIBLE);
                if (holder.leftItem.selected) {
                    holder.leftCheck.setImageResource(R.drawable.checkbox_checked);
                } else {
                    holder.leftCheck.setImageResource(R.drawable.checkbox_unchecked);
                }
            } else {
                holder.leftCheck.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.leftContainer.setVisibility(View.INVISIBLE);
            holder.leftImage.setOnLongClickListener(null);
        }
        if (items.size() - 1 >= position * 2 + 1) {
            holder.rightContainer.setVisibility(View.VISIBLE);
            holder.rightItem = (WallpaperItem) items.get(position * 2 + 1);
            String thumbnailUrl = holder.rightItem.thumbnailUrl;
            holder.rightImage.setOnLongClickListener(new OneKeyRightLongClickListener(this, holder.rightItem, position * 2 + 1));
            loadImage(holder.rightImage, thumbnailUrl, itemKeys, position * 2 + 1);
            if (editMode) {
                holder.rightCheck.setVisibility(View.VISIBLE);
                if (holder.rightItem.selected) {
                    holder.rightCheck.setImageResource(R.drawable.checkbox_checked);
                } else {
                    holder.rightCheck.setImageResource(R.drawable.checkbox_unchecked);
                }
            } else {
                holder.rightCheck.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.rightContainer.setVisibility(View.INVISIBLE);
            holder.rightImage.setOnLongClickListener(null);
        }
        return view;
    }

    /**
     * Sets the click listener and stores the URL as the view's tag. It then shows the drawable
     * from loadDrawable if that returns one, or the loading placeholder otherwise.
     */
    private void loadImage(final ImageView imageView, final String thumbnailUrl, final ArrayList keys, final int position) {
        imageView.setOnClickListener(new OneKeyImageClickListener(this, position, keys));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setTag(thumbnailUrl);
        Drawable drawable = WallPaperOneKeyListView.loadDrawable(thumbnailUrl);
        if (drawable == null) {
            imageView.setImageResource(R.drawable.wallpaper_loading);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }
}
