/*
 * Describes one selectable image by path, selection flag and camera marker, and passes it between
 * Android components as a Parcelable.
 */
package com.dradenix.photo.multiselector.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {
    public String path; // 文件/文件路径
    public boolean selected = false; // 是否选中
    public int isCamera = 0; //是否为相机

    /**
     * Items match by path ignoring case, so two paths differing only in letter case count as one
     * image; two null paths also match.
     */
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return this.path == null ? item.path == null : this.path.equalsIgnoreCase(item.path);
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        // The flag goes out as 1 or 0, and the fields are written in the same order the private
        // constructor reads them back; changing one order without the other corrupts the item.
        dest.writeInt(this.selected ? 1 : 0);
        dest.writeInt(this.isCamera);
    }

    public ImageItem() {
    }

    private ImageItem(Parcel in) {
        this.path = in.readString();
        this.selected = in.readInt() == 1;
        this.isCamera = in.readInt();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
