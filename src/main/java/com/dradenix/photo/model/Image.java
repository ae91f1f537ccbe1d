/*
 * Carries the uris of one selected picture through its stages (original, content, crop, compress),
 * plus a camera flag and an exifFrom string, and moves them between components as a Parcelable.
 */
package com.dradenix.photo.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    public String exifFrom;
    public Uri originalUri; // 原始图片地址
    public Uri cropUri; // 裁剪图片地址
    public Uri compressUri; // 待压缩的图片地址
    public Uri contentUri; // 选取图片地址
    /**
     * Whether or not a photo is camera
     */
    public int isCamera = 0;

    public static final String FILE_PREFIX = "file://";

    public Image(Uri uri, Uri contentUri, Uri cropUri, Uri compressUri) {
        this.originalUri = uri;
        this.contentUri = contentUri;
        this.cropUri = cropUri;
        this.compressUri = compressUri;
    }

    /**
     * Leaves the other three uris null until they are assigned.
     */
    public Image(Uri uri) {
        this.originalUri = uri;
    }


    public void writeToParcel(Parcel out, int flags) {
        out.writeString(exifFrom);
        // Null uris are written as empty strings and parsed back with Uri.parse, so after
        // unparceling they are non-null Uri objects and null checks no longer detect them.
        out.writeString(originalUri == null ? "": originalUri.toString());
        out.writeString(contentUri == null ? "":contentUri.toString());
        out.writeString(cropUri == null ? "": cropUri.toString());
        out.writeString(compressUri == null ? "": compressUri.toString());
        out.writeInt(isCamera);
    }

    public static final Parcelable.Creator<Image> CREATOR
            = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private Image(Parcel in) {
        // Reads the strings and the int in the same order writeToParcel wrote them.
        exifFrom = in.readString();
        originalUri =Uri.parse(in.readString());
        contentUri = Uri.parse(in.readString());
        cropUri =Uri.parse(in.readString());
        compressUri = Uri.parse(in.readString());
        isCamera = in.readInt();
    }


    public int describeContents() {
        return 0;
    }
}
