/*
 * Lays out saved wallpaper paths two to a row and keeps a parallel list of CheckState entries for
 * multi-select deletion. Every add and remove touches both paths and states at the same index, so
 * they stay aligned. getView binds only thumbnails already in the AsyncImageLoader cache.
 * loadVisibleThumbnails requests sized drawables for a range of rows and finds each target image
 * view by its sized key. Edit mode shows the checkboxes and the fragment's edit bar, and
 * startCheckedTask hands the delete work to a thread stored on the fragment.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

final class LocalListAdapter extends BaseAdapter {
	final WallpaperLocalFragment owner;

	private boolean editMode = false;

	int firstVisible = 0;

	int lastVisible = 0;

	/**
	 * Row r shows paths 2r on the left and 2r+1 on the right.
	 */
	final ArrayList paths = new ArrayList();

	/**
	 * One CheckState per path, at the same index as its path.
	 */
	final ArrayList states = new ArrayList();

	AbsListView.OnScrollListener scrollListener = new ThumbnailScrollListener(this);

	private ListView listView;

	private int itemPadding;

	private int cellWidth;

	private int cellHeight;

	public LocalListAdapter(WallpaperLocalFragment fragment, ListView listView) {
		this.owner = fragment;
		this.listView = listView;
		this.listView.setOnScrollListener(scrollListener);

		// Three gaps of 14dp: left edge, middle and right edge.
		itemPadding = ScreenUtil.dipToPx(this.owner.activity,
				14.0F) * 3;
		// Example: a 1080px screen at density 3 gives a padding of 42*3 = 126, so cellWidth is
		// (1080-126)/2 = 477 and cellHeight is (int)(477/1.2) = 397.
		cellWidth = (ScreenUtil.getScreenWidth(this.owner.activity) - itemPadding) / 2;
		cellHeight = (int) (cellWidth / 1.2F);
	}

	private void bindThumbnail(TextView textView, MyImageView imageView,
			String path, int position, int width, int height) {
		// Listeners are replaced on every bind so the click carries the path index this recycled
		// view now shows.
		imageView.setOnClickListener(new ThumbnailClickListener(this, position));

		imageView.setOnLongClickListener(new ThumbnailLongClickListener(this));

		textView.setVisibility(View.INVISIBLE);

		// loadVisibleThumbnails looks the view up with findViewWithTag using this same sized key,
		// so width and height must match cellWidth and cellHeight there.
		String key = AsyncImageLoader.getSizedKey(path, width, height);
		imageView.setImageKey(key);
		Drawable cached = AsyncImageLoader.getInstance().getCachedDrawableByKey(key);
		if (cached != null)
			imageView.setImage(cached);
		else {
			// Clearing the image stops a recycled view from showing the previous path's thumbnail
			// until the load arrives.
			imageView.setImage(null);
			imageView.invalidate();
		}
	}

	/**
	 * Select-all becomes true only when this call checks an item and every state is then checked;
	 * unchecking any item always clears it.
	 */
	final void setItemChecked(int position, boolean checked) {
		boolean allChecked = false;
		((CheckState) this.states.get(position)).checked = checked;
		notifyDataSetChanged();
		if (checked) {
			allChecked = true;
			for (int i = 0; i < this.states.size(); i++) {
				if (!((CheckState) this.states.get(i)).checked) {
					allChecked = false;
					break;
				}
			}
		}
		this.owner.setSelectAll(allChecked);
	}

	final boolean isItemChecked(int position) {
		return ((CheckState) this.states.get(position)).checked;
	}

	private int pathCount() {
		int count = 0;
		if (this.paths != null)
			count = this.paths.size();
		return count;
	}

	public final ArrayList getPaths() {
		return this.paths;
	}

	/**
	 * Turns a range of visible rows into path indices: rows first..last cover paths 2*first to
	 * 2*last+1. Example: rows 3..5 give indices 6..11; with 10 paths, last drops to 9.
	 */
	public final synchronized void loadVisibleThumbnails(int firstVisible,
			int lastVisible) {
		if ((owner.listView != null) && (owner.adapter != null)) {
			int index = firstVisible < 0 ? 0 : firstVisible * 2;
			// A negative lastVisible makes last 1; lastVisible 0 also gives 1.
			int last = (lastVisible * 2) + 1 <= 0 ? 1 : (lastVisible * 2) + 1;
			// Past the end, last drops to the last index. When last equals the count it is left as
			// is, and the bounds check below skips it.
			if (last > pathCount())
				last = pathCount() - 1;

			// Stops as soon as the fragment is destroyed and alive goes false.
			for (; owner.alive && index <= last; index++) {
				String path = null;
				if (index >= 0 && index <= this.paths.size() - 1)
					path = (String) this.paths.get(index);

				if (path != null) {
					MyImageView imageView = (MyImageView) owner.listView
							.findViewWithTag(AsyncImageLoader
									.getSizedKey(path, this.cellWidth,
											this.cellHeight));
					// Only views currently in the list that carry this key are loaded; a drawable
					// returned at once is set now, and other results go through
					// ThumbnailLoadCallback.
					if (imageView != null) {
						Drawable drawable = AsyncImageLoader.getInstance()
								.requestSizedDrawable(owner.activity, path,
										new ThumbnailLoadCallback(this), this.cellWidth, this.cellHeight);
						if (drawable != null)
							imageView.setImage(drawable);
					}
				}
			}
		}
	}

	/**
	 * Adds one unchecked state per new path so the two lists stay index-aligned.
	 */
	public final void addPaths(List newPaths) {
		this.paths.addAll(newPaths);

		for (int i = 0; ((newPaths != null) && (i < newPaths.size())); i += 1)
			this.states.add(new CheckState(
					this.owner));
	}

	/**
	 * Redraws in any case; the rest runs only when the mode actually changes. Entering edit mode
	 * posts a short refresh, and leaving it clears every check.
	 */
	public final void setEditMode(boolean enabled) {
		notifyDataSetChanged();

		if (this.editMode != enabled) {
			if (enabled) {
				refreshSoon();
			}

			this.owner.setEditVisible(enabled);
			this.editMode = enabled;

			if (!enabled)
				setAllChecked(false);
		}
	}

	public final boolean containsPath(String path) {
		return this.paths.contains(path);
	}

	/**
	 * A path already in the list is added again; callers can use containsPath first.
	 */
	public final void addPath(String path) {
		this.paths.add(path);
		this.states.add(new CheckState(
				this.owner));
	}

	/**
	 * Each path goes through removePath, so paths that are not in the list are skipped.
	 */
	public final void removePaths(List removed) {
		if (removed != null)
			for (int i = 0; i < removed.size(); i++)
				removePath((String) removed.get(i));
	}

	/**
	 * Changes the states only; the caller must call notifyDataSetChanged for the checkboxes to
	 * update.
	 */
	public final void setAllChecked(boolean checked) {
		for (int i = 0; i < this.states.size(); i += 1)
			((CheckState) this.states.get(i)).checked = checked;
	}

	public final boolean isEditMode()
	{
		return this.editMode;
	}

	/**
	 * Removes only the first match, and removes the state at the same index so the lists stay
	 * aligned.
	 */
	public final void removePath(String path) {
		int index = this.paths.indexOf(path);
		if (-1 != index) {
			this.paths.remove(index);
			this.states.remove(index);
		}
	}

	/**
	 * True if any state is checked; an empty list gives false.
	 */
	public final boolean hasChecked()
	{
		int i = 0;
		for (; i < this.states.size(); i++)
			if (((CheckState) this.states.get(i)).checked) {
				break;
			}
		boolean found = true;

		if (i < this.states.size()) {
			return found;
		}

		found = false;
		return found;
	}

	public final void startCheckedTask() {
		// The smaller size is passed so the delete runnable never reads past either list.
		int count = Math.min(this.states.size(),
				this.paths.size());

		this.owner.deleteThread = new Thread(new DeleteCheckedRunnable(this, count));

		// The start time is stored on the fragment before the thread starts.
		this.owner.lastDeleteTime = System.currentTimeMillis();
		this.owner.deleteThread.start();
	}

	public final void refreshDelayed() {
		// Posted through the fragment's handler, so it runs on that handler's thread after 350 ms.
		this.owner.handler.postDelayed(new DelayedRefreshRunnable(this), 350L);
	}

	public final void refreshSoon() {
		// Posted with a 10 ms delay, so the redraw runs after the current edit-mode change has
		// finished.
		this.owner.handler.postDelayed(new EditModeRefreshRunnable(this), 10L);
	}

	public final int getCount() {
		int rows = 0;
		if ((this.paths != null) && (this.paths.size() != 0)) {
			// Rows round up: 5 paths give 5/2 + 5%2 = 3 rows.
			rows = (this.paths.size() / 2 + this.paths.size() % 2);
		}

		return rows;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ItemHolder itemHolder;
		if (convertView == null) {
			convertView = owner.inflater.inflate(
					R.layout.mywallpaper_local_list_item, null);
			itemHolder = new ItemHolder(owner, convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}

		LinearLayout.LayoutParams layoutL = (LinearLayout.LayoutParams) itemHolder.leftContainer
				.getLayoutParams();
		// Both cells get the same weight, so the row is split evenly. The height is cellWidth, so
		// each cell is square even though the thumbnail is sized to cellHeight.
		layoutL.weight = cellWidth;
		layoutL.height = cellWidth;
		itemHolder.leftContainer.setLayoutParams(layoutL);

		LinearLayout.LayoutParams layoutR = (LinearLayout.LayoutParams) itemHolder.rightContainer
				.getLayoutParams();
		layoutR.weight = cellWidth;
		layoutR.height = cellWidth;
		itemHolder.rightContainer.setLayoutParams(layoutR);

		try {
			// Example: with 5 paths, row 2 shows index 4 on the left, and index 5 does not exist,
			// so the right cell is hidden.
			if (this.paths.size() - 1 >= position * 2) {
				itemHolder.leftContainer.setVisibility(View.VISIBLE);
				bindThumbnail(itemHolder.leftText, itemHolder.leftImage,
						(String) paths.get(position * 2), position * 2,
						cellWidth, cellHeight);
				if (this.editMode) {
					itemHolder.leftCheck.setVisibility(View.VISIBLE);
					itemHolder.leftCheck
							.setChecked(((CheckState) this.states
									.get(position * 2)).checked);
				} else {
					// Outside edit mode the box is hidden and also unchecked, so a recycled row
					// never shows a stale check.
					itemHolder.leftCheck.setVisibility(View.INVISIBLE);
					itemHolder.leftCheck.setChecked(false);
				}
			} else {
				// INVISIBLE rather than GONE keeps the lone left cell at half width.
				itemHolder.leftContainer.setVisibility(View.INVISIBLE);
				itemHolder.leftCheck.setVisibility(View.INVISIBLE);
				itemHolder.leftCheck.setChecked(false);
			}

			if (this.paths.size() - 1 >= position * 2 + 1) {
				itemHolder.rightContainer.setVisibility(View.VISIBLE);
				bindThumbnail(itemHolder.rightText, itemHolder.rightImage,
						(String) this.paths.get(position * 2 + 1),
						position * 2 + 1, cellWidth, cellHeight);

				if (this.editMode) {
					itemHolder.rightCheck.setVisibility(View.VISIBLE);
					itemHolder.rightCheck
							.setChecked(((CheckState) this.states
									.get(position * 2 + 1)).checked);
				} else {
					itemHolder.rightCheck.setVisibility(View.INVISIBLE);
					itemHolder.rightCheck.setChecked(false);
				}
			} else {
				itemHolder.rightContainer.setVisibility(View.INVISIBLE);
				itemHolder.rightCheck.setVisibility(View.INVISIBLE);
				itemHolder.rightCheck.setChecked(false);
			}

		} catch (Exception e) {
			// Any failure while binding is printed, and the partly bound row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}
}
