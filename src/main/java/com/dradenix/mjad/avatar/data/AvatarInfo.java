/*
 * Serializable avatar record with public fields, a store status that starts as not downloaded, and
 * a voice stat created lazily.
 */
package com.dradenix.mjad.avatar.data;

import com.dradenix.http.voice.VoiceStat;

import java.io.Serializable;

/**
 * 一个形象（小助手）：图片、卡片、配音的地址，上下线时间和本地状态
 */
public class AvatarInfo implements Serializable {
    /**
     * A fixed version id keeps previously serialized objects readable after compatible field
     * changes; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public int type;//形象类型，见 AVATAR_DATA_TYPE
    public String name;
    public String key;//一句话简介
    public String details;
    public String faceurl;//头像
    public String bkurl;//卡片背景
    public String cardurl;//多张卡片图片，逗号分隔
    public String durl;//形象素材下载地址
    public int useNum;//使用人数
    public boolean isNew;
    public String strartDate;//上线时间，推荐换装固定为 "ad_suit_avatar"
    public String endDate;//下线时间
    public String prefix;//素材文件名前缀
    public String cardValidTimeDetails;
    public int sex;//配音性别
    public int voiceId;
    public String trialUrl;//试听配音
    public String voiceUrl;//配音包
    public String avatarName;
    public String avatarDownUrl;
    public boolean isShowAdSign;
    public AVATAR_STATUS status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
    public int progress;//下载进度 0-100
    /**
     * This field is not transient, so VoiceStat must also be Serializable once created, or
     * serializing this object throws.
     */
    private VoiceStat stat;

    /**
     * 配音的下载状态，第一次取时创建
     */
    public VoiceStat getStat() {
        if (stat == null) {
            stat = new VoiceStat();
        }
        return stat;
    }

    @Override
    public String toString() {
        // Prints only the id, type, name, prefix and status.
        return "AvatarInfo{id=" + id + ", type=" + type + ", name=" + name + ", prefix=" + prefix + ", status=" + status + '}';
    }
}
