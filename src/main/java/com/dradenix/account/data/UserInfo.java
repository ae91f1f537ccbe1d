/*
 * A plain serializable holder for one saved user, with public fields filled by the database layer.
 * isVip counts the string is_vip only when it is exactly "1". getVipMD5 joins the sns id and the
 * membership fields with "|" and hashes the result, so a change to any of them changes the value
 * compared with vip_md5.
 */
package com.dradenix.account.data;

import com.dradenix.tool.MD5Util;

import java.io.Serializable;

/**
 * 本地保存的用户信息，对应 UserInfo 表的一行
 */
public class UserInfo implements Serializable {
    public int sqlId;
    public String sns_id;
    public String user_id;
    public String account;
    public String password;
    public String login_type;
    public String sns_name;
    public String type;
    public String status;
    public String create_time;
    public String face;
    public String nick;
    public String background_url;
    public String email;
    public String mobile;
    public String sex;
    public String birth;
    public String sign;
    public String city_id;
    public String city_name;
    public String followed_count;
    public String following_count;

    // 会员信息
    public String is_vip;
    public String expire_time;
    public String member_level;
    public String is_expire;
    public String start_time;
    public String remain_day;
    public boolean is_purchase;
    public long attach_time;
    public long max_expiration_days;
    public int member_type;
    /**
     * 会员信息的签名，见 getVipMD5
     */
    public String vip_md5;
    public int is_adver_free;

    public boolean isVip() {
        // null, "0" or any other text gives false.
        return "1".equals(is_vip);
    }

    /**
     * 会员字段的签名。只用 getUserInfoBySnsId 读回的字段，保存时算出，读取时重算比对。
     */
    public String getVipMD5() {
        // The field order and the "|" separator are part of every stored signature, so reordering
        // or adding fields makes all saved vip_md5 values mismatch. Null fields join as the text
        // "null".
        return MD5Util.encryptToMD5(sns_id + "|" + is_vip + "|" + expire_time + "|" + member_level + "|" + is_expire
                + "|" + start_time + "|" + remain_day + "|" + is_purchase + "|" + attach_time + "|" + max_expiration_days
                + "|" + member_type);
    }

    @Override
    public String toString() {
        // Only a subset of fields is printed; mobile, email, account and password are left out.
        return "UserInfo{" +
                "sns_id='" + sns_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", nick='" + nick + '\'' +
                ", face='" + face + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", is_vip='" + is_vip + '\'' +
                ", member_type=" + member_type +
                '}';
    }
}
