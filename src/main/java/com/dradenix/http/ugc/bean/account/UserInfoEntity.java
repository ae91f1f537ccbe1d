/*
 * Response entity holding a user's profile and membership state, extending MJBaseRespRc with
 * public fields filled from the reply. Most values arrive as strings, including counts, times and
 * yes/no flags, while a few are typed as boolean, int or long. Callers that compare or do
 * arithmetic on the string fields must parse them first and handle null.
 */
package com.dradenix.http.ugc.bean.account;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 用户信息
 */
public class UserInfoEntity extends MJBaseRespRc {
    public String sns_id;
    public String user_id;
    public String sns_name;
    /**
     * type is the only private field and has no accessor, so within this class it is read only by
     * toString.
     */
    private String type;
    public String city;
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
    /**
     * The follower counts, expiry and start times, remain_day and the is_vip and is_expire flags
     * are strings, so a check such as is_vip needs a string comparison, not a boolean test.
     */
    public String followed_count;
    public String following_count;
    public String expire_time;
    public String member_level;
    public String is_vip;
    public String is_expire;
    public String start_time;
    public String remain_day;
    /**
     * is_purchase, the two longs and the two ints fall back to false or 0 when the reply omits
     * them, so an absent value cannot be told apart from a real false or 0.
     */
    public boolean is_purchase;
    public long attach_time;
    public long max_expiration_days;

    public int member_type;
    public int is_adver_free;

    public String password;

    @Override
    public String toString() {
        // Lists every field, password included, in declaration order, quoting the string fields
        // and printing the primitives bare.
        return "UserInfoEntity{" +
                "sns_id='" + sns_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", sns_name='" + sns_name + '\'' +
                ", type='" + type + '\'' +
                ", city='" + city + '\'' +
                ", status='" + status + '\'' +
                ", create_time='" + create_time + '\'' +
                ", face='" + face + '\'' +
                ", nick='" + nick + '\'' +
                ", background_url='" + background_url + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", sign='" + sign + '\'' +
                ", followed_count='" + followed_count + '\'' +
                ", following_count='" + following_count + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", member_level='" + member_level + '\'' +
                ", is_vip='" + is_vip + '\'' +
                ", is_expire='" + is_expire + '\'' +
                ", start_time='" + start_time + '\'' +
                ", remain_day='" + remain_day + '\'' +
                ", is_purchase=" + is_purchase +
                ", attach_time=" + attach_time +
                ", max_expiration_days=" + max_expiration_days +
                ", member_type=" + member_type +
                ", is_adver_free=" + is_adver_free +
                ", password='" + password + '\'' +
                '}';
    }
}
