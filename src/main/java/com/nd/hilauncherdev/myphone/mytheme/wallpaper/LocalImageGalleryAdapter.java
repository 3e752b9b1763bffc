/*
 * Supplies a Gallery with local image paths, each shown in a PreviewView. Recycled views get their
 * holder back from the view tag. Each image is requested from AsyncImageLoader. If no drawable is
 * ready yet, the preview shows loading and its tag keeps the loader's file path. A ready drawable
 * is shown at once and the tag is set to "".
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

final class LocalImageGalleryAdapter extends BaseAdapter {

    final MyPhoneLocalImagePreviewActivity activity;

    Gallery gallery;

    private List<String> items = new ArrayList<String>();

    /**
     * Empties whichever list is held; after setItems, that is the caller's own list.
     */
    public void clear() {
        this.gallery = null;
        this.items.clear();
    }

    /**
     * Keeps the caller's list reference instead of copying it; a null argument leaves the current
     * list in place.
     */
    public void setItems(ArrayList<String> items) {
        if (items != null) {
            this.items = items;
        }
    }

    public LocalImageGalleryAdapter(MyPhoneLocalImagePreviewActivity activity,
                                    Gallery gallery) {
        this.activity = activity;
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the image path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        GalleryItemHolder holder;

        if (view == null) {
            view = activity.inflater.inflate(R.layout.mywallpaper_theme_gallery_image_item, null);
            holder = new GalleryItemHolder(activity, view);
            view.setTag(holder);
        } else {
            holder = (GalleryItemHolder) view.getTag();
        }

        // A position past the end is left unbound and the bare view is returned; for example,
        // position 2 with two items.
        if (position <= items.size() - 1) {
            String imagePath = items.get(position);
            holder.previewView.setTag(AsyncImageLoader.getImageFilePath(imagePath));
            Drawable drawable = AsyncImageLoader.getInstance().requestImageDrawable(imagePath, new LocalImageLoadCallback(this));
            if (drawable == null)
                holder.previewView.showLoading();
            else {
                holder.previewView.setTag("");
                holder.previewView.setDrawable(drawable);
            }
        }
        return view;
    }
}
