/*
 * Carries what a video player needs for one ad video: remote and local source, cover, length,
 * detail-page link and jump type, show and click parameters, report links, and loop and rotate
 * flags, plus timing fields the player fills in. It is built from an AdCardNativeInfo or left
 * empty. It is Parcelable so it can be passed through a Parcel. writeToParcel and the Parcel
 * constructor must list the fields in the same order and types, or every later field is read
 * wrongly.
 */
package com.dradenix.mjad.base.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dradenix.mjad.common.data.AdVideoExtendInfo;
import com.dradenix.mjad.enumdata.MojiAdSkipType;

public class AdVideoPlayerParam implements Parcelable {

    public long lastStartShowTime = 0; //最后一次开始显示时的时间
    public int lastStateChanged = 0; //最后一次状态变化时间
    public int playValidTime; //视频播放有效时间
    public int isAutoPlay;//否自动播放（1是，0否）
    public String videoUrl;//视频播放的地址
    public String videoLocalPath;//视频本地地址
    public AdImageInfo coverImageInfo;//封面
    public long videoLength;//视频时长
    public String videoDesc;// 视频描述内容
    public String toDetailUrl;//内容页跳转地址
    public MojiAdSkipType skipType;//内容页跳转类型
    public String showParams;//显示的时候参数
    public String clickParams;//点击的时候参数
    public String showStaticsUrl; //监测的链接
    public String clickStaticsUrl; //视屏点击上报的链接
    public boolean isCyclePlay = false;//是否循环播放
    public boolean autoRotate = false;//是否初始化时自动旋转到横屏

    /**
     * 从视频信息中初始化
     *
     * @param adCardNativeInfo
     */
    public AdVideoPlayerParam(AdCardNativeInfo adCardNativeInfo) {
        // A null card leaves every field at its default; lastStartShowTime, lastStateChanged,
        // playValidTime and videoDesc are never taken from the card.
        if (adCardNativeInfo != null) {
            this.isAutoPlay = adCardNativeInfo.isAutoPlay ? 1 : 0;
            // videoUrl stays null when the card has no video_url object or its imageUrl is empty.
            if (adCardNativeInfo.video_url != null && !TextUtils.isEmpty(adCardNativeInfo.video_url.imageUrl)) {
                this.videoUrl = adCardNativeInfo.video_url.imageUrl;
            }
            this.videoLocalPath = adCardNativeInfo.videoFilePath;
            this.coverImageInfo = adCardNativeInfo.info;
            this.videoLength = adCardNativeInfo.duration;
            this.toDetailUrl = adCardNativeInfo.clickUrl;
            this.skipType = adCardNativeInfo.skipType;
            this.showParams  = adCardNativeInfo.showParams;
            this.clickParams  = adCardNativeInfo.clickParams;
            this.showStaticsUrl = adCardNativeInfo.showStaticsUrl;
            this.clickStaticsUrl = adCardNativeInfo.clickStaticsUrl;
            AdVideoExtendInfo adVideoExtendInfo = adCardNativeInfo.adVideoExtendInfo;
            // Looping is on only when the extend info exists and its isRepeat is true.
            this.isCyclePlay = adVideoExtendInfo != null && adVideoExtendInfo.isRepeat;
            this.autoRotate = adCardNativeInfo.autoRotate;
        }
    }

    public AdVideoPlayerParam() {
    }

    protected AdVideoPlayerParam(Parcel in) {
        lastStartShowTime = in.readLong();
        lastStateChanged = in.readInt();
        playValidTime = in.readInt();
        isAutoPlay = in.readInt();
        videoUrl = in.readString();
        videoLocalPath = in.readString();
        // Expects an AdImageInfo or null here, matching what writeSerializable stored for
        // coverImageInfo.
        coverImageInfo = (AdImageInfo) in.readSerializable();
        videoLength = in.readLong();
        videoDesc = in.readString();
        toDetailUrl = in.readString();
        int skipTypeInt = in.readInt();
        // -1 marks a null skipType, and any other value is an ordinal, so reordering
        // MojiAdSkipType constants between writer and reader maps to a different constant.
        // Example: null is written as -1 and read back as null.
        skipType = skipTypeInt==-1 ? null :MojiAdSkipType.values()[skipTypeInt];
        showParams = in.readString();
        clickParams = in.readString();
        showStaticsUrl = in.readString();
        clickStaticsUrl = in.readString();
        // Each boolean takes one byte, 1 for true and 0 for false, mirroring writeToParcel.
        isCyclePlay = in.readByte() != 0;
        autoRotate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lastStartShowTime);
        dest.writeInt(lastStateChanged);
        dest.writeInt(playValidTime);
        dest.writeInt(isAutoPlay);
        dest.writeString(videoUrl);
        dest.writeString(videoLocalPath);
        dest.writeSerializable(coverImageInfo);
        dest.writeLong(videoLength);
        dest.writeString(videoDesc);
        dest.writeString(toDetailUrl);
        dest.writeInt(skipType==null? -1 :skipType.ordinal());
        dest.writeString(showParams);
        dest.writeString(clickParams);
        dest.writeString(showStaticsUrl);
        dest.writeString(clickStaticsUrl);
        dest.writeByte((byte) (isCyclePlay ? 1 : 0));
        dest.writeByte((byte) (autoRotate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdVideoPlayerParam> CREATOR = new Creator<AdVideoPlayerParam>() {
        @Override
        public AdVideoPlayerParam createFromParcel(Parcel in) {
            return new AdVideoPlayerParam(in);
        }

        @Override
        public AdVideoPlayerParam[] newArray(int size) {
            return new AdVideoPlayerParam[size];
        }
    };
}
