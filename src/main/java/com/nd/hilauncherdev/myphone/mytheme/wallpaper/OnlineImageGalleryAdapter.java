/*
 * Supplies a Gallery with online image addresses gathered through addItems. getView reuses views
 * through OnlineGalleryItemHolder and requests each image from AsyncImageLoader. For the item at
 * the activity's currentIndex, it either shows the activity's loading state or updates its action
 * button. Any position outside the list, or a failed lookup, finishes the activity.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络图片轮播适配器
 */
final class OnlineImageGalleryAdapter extends BaseAdapter {

    Gallery gallery;
    private List<String> items = new ArrayList<String>();

    final MyPhoneOnlineImagePreviewActivity activity;

    public OnlineImageGalleryAdapter(MyPhoneOnlineImagePreviewActivity activity,
                                     Gallery gallery) {
        this.activity = activity;
        this.gallery = gallery;
    }

    /**
     * Appends instead of replacing, so each call grows the list; null is ignored.
     */
    public void addItems(ArrayList<String> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        OnlineGalleryItemHolder holder;

        if (view == null) {
            // Inflating against the parent without attaching gives the item layout params from the
            // Gallery.
            view = activity.inflater.inflate(R.layout.mywallpaper_theme_gallery_image_item, parent, false);
            holder = new OnlineGalleryItemHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (OnlineGalleryItemHolder) view.getTag();
        }

        // An empty list, or a position past the end such as 5 with five items, closes the
        // activity.
        if (items.size() != 0 && position <= items.size() - 1) {
            String imagePath;
            try {
                imagePath = items.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                activity.finish();
                return view;
            }
            // While the image is pending, the preview's tag is the loader's path for it; once a
            // drawable is shown, the tag becomes "".
            holder.previewView.setTag(AsyncImageLoader.getImagePath(imagePath));
            Drawable drawable = AsyncImageLoader.getInstance()
                    .requestImageDrawable(imagePath, new OnlineImageLoadCallback(this, position));

            if (drawable == null) {
                holder.previewView.showLoading();
                // Only the item the activity currently shows drives its loading state or action
                // button.
                if (position == activity.currentIndex) {
                    activity.showLoading();
                }

            } else {
                holder.previewView.setTag("");
                holder.previewView.setDrawable(drawable);
                if (position == activity.currentIndex) {
                    activity.updateActionButton();
                }
            }

        } else {
            activity.finish();
        }
        return view;
    }
}
