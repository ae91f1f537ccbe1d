/*
 * Converts one protocol CardNativeInfo into a flat card for the native landing page and carries it
 * between components as a Parcelable. Images and videos become AdImageInfo, the skip type is
 * narrowed to in-app or external, and video settings go to AdVideoExtendInfo. The parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.dradenix.mjad.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.data.AdVideoExtendInfo;
import com.dradenix.mjad.enumdata.MojiAdSkipType;

/**
 * 原生落地页的一张卡片：type 1 图片，2 视频，4 按钮，按 index 从小到大排列
 */
public class AdCardNativeInfo implements Parcelable {
    public int index;
    public int type;
    public String text = "";
    public AdImageInfo info;//图片或视频封面
    public String clickUrl = "";
    public MojiAdSkipType skipType = MojiAdSkipType.SKIPIN;
    public String showParams = "";
    public String clickParams = "";
    public String showStaticsUrl = "";
    public String clickStaticsUrl = "";
    public AdImageInfo video_url;
    /**
     * Never filled by the protocol constructor; it is only carried through the parcel.
     */
    public String videoFilePath = "";
    public long duration;
    public boolean isAutoPlay;
    public boolean autoRotate;
    public AdVideoExtendInfo adVideoExtendInfo;
    public int property_type;
    public int monitorSendType;

    public AdCardNativeInfo(AdCommonInterface.CardNativeInfo nativeInfo, int propertyType, int monitorSendType) {
        // Property and monitor types are stored before the null check, so they survive even when
        // nativeInfo is null.
        this.property_type = propertyType;
        this.monitorSendType = monitorSendType;
        // With no protocol data the card keeps index 0, type 0 and the field defaults.
        if (nativeInfo == null) {
            return;
        }
        index = nativeInfo.getIndex();
        type = nativeInfo.getType();
        text = nativeInfo.getText();
        // Image and video url are copied only when present, so info and video_url stay null
        // otherwise.
        if (nativeInfo.hasInfo()) {
            info = toImageInfo(nativeInfo.getInfo());
        }
        clickUrl = nativeInfo.getClickUrl();
        // Only SKIPOUT maps to an external jump; every other protocol skip type becomes SKIPIN.
        skipType = nativeInfo.getSkipType() == AdCommonInterface.SkipType.SKIPOUT ? MojiAdSkipType.SKIPOUT : MojiAdSkipType.SKIPIN;
        showParams = nativeInfo.getAdStatShowParams();
        clickParams = nativeInfo.getAdStatClickParams();
        showStaticsUrl = nativeInfo.getShowStaticsUrl();
        clickStaticsUrl = nativeInfo.getClickStaticsUrl();
        if (nativeInfo.hasVideoUrl()) {
            video_url = toImageInfo(nativeInfo.getVideoUrl());
        }
        duration = nativeInfo.getDuration();
        isAutoPlay = nativeInfo.getIsAutoPlay();
        autoRotate = nativeInfo.getAutoRotate();
        if (nativeInfo.hasVideoInfo()) {
            // The extended video info gets the same property type as this card.
            adVideoExtendInfo = new AdVideoExtendInfo(nativeInfo.getVideoInfo(), propertyType);
        }
    }

    /**
     * Copies id, url, width and height; callers check presence first, so imageInfo is not null
     * here.
     */
    private static AdImageInfo toImageInfo(AdCommonInterface.ImageInfo imageInfo) {
        AdImageInfo adImageInfo = new AdImageInfo();
        adImageInfo.imageId = imageInfo.getImageId();
        adImageInfo.imageUrl = imageInfo.getImageUrl();
        adImageInfo.width = imageInfo.getWidth();
        adImageInfo.height = imageInfo.getHeight();
        return adImageInfo;
    }

    /**
     * Reads in the same order and with the same types as writeToParcel; a mismatch shifts every
     * later field.
     */
    protected AdCardNativeInfo(Parcel in) {
        index = in.readInt();
        type = in.readInt();
        text = in.readString();
        info = (AdImageInfo) in.readSerializable();
        clickUrl = in.readString();
        // The skip type travels as its id and is looked up again here.
        skipType = MojiAdSkipType.getTypeById(in.readInt());
        showParams = in.readString();
        clickParams = in.readString();
        showStaticsUrl = in.readString();
        clickStaticsUrl = in.readString();
        video_url = (AdImageInfo) in.readSerializable();
        videoFilePath = in.readString();
        duration = in.readLong();
        // Booleans travel as ints, 1 for true.
        isAutoPlay = in.readInt() == 1;
        autoRotate = in.readInt() == 1;
        adVideoExtendInfo = (AdVideoExtendInfo) in.readSerializable();
        property_type = in.readInt();
        monitorSendType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(type);
        dest.writeString(text);
        dest.writeSerializable(info);
        dest.writeString(clickUrl);
        // A null skip type is written as SKIPIN's id.
        dest.writeInt(skipType == null ? MojiAdSkipType.SKIPIN.getId() : skipType.getId());
        dest.writeString(showParams);
        dest.writeString(clickParams);
        dest.writeString(showStaticsUrl);
        dest.writeString(clickStaticsUrl);
        dest.writeSerializable(video_url);
        dest.writeString(videoFilePath);
        dest.writeLong(duration);
        dest.writeInt(isAutoPlay ? 1 : 0);
        dest.writeInt(autoRotate ? 1 : 0);
        dest.writeSerializable(adVideoExtendInfo);
        dest.writeInt(property_type);
        dest.writeInt(monitorSendType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdCardNativeInfo> CREATOR = new Creator<AdCardNativeInfo>() {
        @Override
        public AdCardNativeInfo createFromParcel(Parcel in) {
            return new AdCardNativeInfo(in);
        }

        @Override
        public AdCardNativeInfo[] newArray(int size) {
            return new AdCardNativeInfo[size];
        }
    };
}
