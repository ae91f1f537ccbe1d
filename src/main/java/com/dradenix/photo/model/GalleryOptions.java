/*
 * Holds options for picking images: single-pick mode, whether the gallery is used, a selection
 * limit and a source code matching FROM_POSTCARD or FROM_SKY_WATCHER. The Builder fills one
 * instance, and create() enforces single mode by forcing the limit to 1. It is passed as a
 * Parcelable, written and read as four ints in matching order.
 */
package com.dradenix.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryOptions implements Parcelable {

    public static final int FROM_POSTCARD = 1;
    public static final int FROM_SKY_WATCHER = 2;

    private boolean single;
    private boolean useGallery;
    /**
     * Stays 0 when the builder never sets it and single mode is off.
     */
    private int limit;
    private int from; // 来源 1：PostCard 2: SkyWatcher

    /**
     * 私有化构造函数, 通过Builder方式建立参数配置
     */
    private GalleryOptions() {
    }

    public int getFrom() {
        return from;
    }

    public int getLimit() {
        return limit;
    }

    public boolean getSingle() {
        return single;
    }

    public boolean isGallery() {
        return useGallery;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void useGallery(boolean b) {
        this.useGallery = b;
    }


    public static class Builder {
        private GalleryOptions options;

        public Builder(){
            options = new GalleryOptions();
        }

        public Builder setSingle(boolean isSingle) {
            options.setSingle(isSingle);
            return this;
        }

        public Builder useGallery(boolean b) {
            options.useGallery(b);
            return this;
        }

        public Builder setLimit(int limit) {
            options.setLimit(limit);
            return this;
        }

        public Builder from(int from) {
            options.setFrom(from);
            return this;
        }

        public GalleryOptions create() {
            // Single mode wins regardless of call order: setLimit(9) combined with setSingle(true)
            // still yields 1, because the override happens only here.
            if (options.getSingle()) {
                options.setLimit(1);
            }
            return options;
        }
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Order must match the private Parcel constructor: single, useGallery, limit, from.
        out.writeInt(single ? 1 : 0);
        out.writeInt(useGallery ? 1:0);
        out.writeInt(limit);
        out.writeInt(from);
    }

    public static final Parcelable.Creator<GalleryOptions> CREATOR
            = new Parcelable.Creator<GalleryOptions>() {
        public GalleryOptions createFromParcel(Parcel in) {
            return new GalleryOptions(in);
        }

        public GalleryOptions[] newArray(int size) {
            return new GalleryOptions[size];
        }
    };

    private GalleryOptions(Parcel in) {
        // Only a stored 1 reads back as true.
        single = in.readInt() == 1;
        useGallery = (in.readInt() == 1);
        limit = in.readInt();
        from = in.readInt();
    }

}
