/*
 * A wallpaper, local wallpaper or splash/banner entry that can be passed as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the fields in exactly the same
 * order; tags go as a count, -1 for null, followed by each name. Equality and hashing use id when
 * it is set.
 */
package com.nd.hilauncherdev.myphone.mytheme.domain;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸项 (在线壁纸、本地壁纸、闪屏/横幅项共用)
 */
public class WallpaperItem implements Parcelable {

    public String id;
    public String name;
    public String imageUrl;
    public String thumbnailUrl;
    public String localPath;
    public String path;
    public String size;
    public String author;
    public String actionUrl;
    public int type;
    public int width;
    public int height;
    public long duration;
    public boolean selected;
    public List<TagItem> tags;
    /** 不参与序列化 */
    public Bitmap bitmap;

    public WallpaperItem() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a new field must go at the same
     * position in both, or every later field reads the wrong value.
     */
    protected WallpaperItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        thumbnailUrl = in.readString();
        localPath = in.readString();
        path = in.readString();
        size = in.readString();
        author = in.readString();
        actionUrl = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        selected = in.readInt() != 0;
        // A count of -1 restores tags as null, and 0 restores an empty list, so null and empty
        // survive the round trip as different values.
        int count = in.readInt();
        if (count >= 0) {
            tags = new ArrayList<TagItem>();
            for (int i = 0; i < count; i++) {
                TagItem tag = new TagItem();
                tag.name = in.readString();
                tags.add(tag);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(localPath);
        dest.writeString(path);
        dest.writeString(size);
        dest.writeString(author);
        dest.writeString(actionUrl);
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeInt(selected ? 1 : 0);
        // -1 marks a null list, so the reader can tell it apart from an empty one.
        if (tags == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(tags.size());
            for (TagItem tag : tags) {
                dest.writeString(tag.name);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WallpaperItem> CREATOR = new Parcelable.Creator<WallpaperItem>() {
        public WallpaperItem createFromParcel(Parcel in) {
            return new WallpaperItem(in);
        }

        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };

    /** 有id时按id比较 (ArrayList.indexOf 用到) */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Without an id, an item equals only itself, so two id-less items with identical fields
        // are not equal.
        if (id == null || !(o instanceof WallpaperItem)) {
            return false;
        }
        return id.equals(((WallpaperItem) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and id-less items fall back to identity, as
        // their equality does.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
