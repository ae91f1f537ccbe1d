package com.dradenix.sharemanager.sharedata;

import java.io.Serializable;

/**
 * 分享内容。Each platform reads its own fields: wx_* for WeChat, qq_* for QQ, blog_* for the
 * microblog and mms_content for SMS.
 */
public class ShareData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 通用文本内容
     */
    public String content;
    /**
     * ShareFromType ordinal of the page that shares.
     */
    public int share_act_type;
    /**
     * Title drawn above the picture when needTitle is 1.
     */
    public String actionBarTitle;
    /**
     * Extra value sent with the statistics event, e.g. the feed id.
     */
    public String mOtherInfo;
    public int needTitle;
    /**
     * 1 when the picture already carries the QR code, so ShareManager does not add one.
     */
    public int haveQRCode;
    public int isNeedSms = 1;

    // 微信
    public String wx_title;
    public String wx_content;
    public String wx_link_url;
    public String wx_image_url;
    public String wx_timeline_title;
    public String wx_timeline_content;
    /**
     * 1: only the picture goes to a friend.
     */
    public int wx_friend_only_pic;
    /**
     * 1: only the picture goes to the timeline.
     */
    public int wx_timeline_only_pic;
    public int wx_only_pic;

    // QQ
    public String qq_title;
    public String qq_summary;
    public String qq_targetUrl;
    public String qq_imageUrl;

    // 微博
    public String blog_content;
    public String blog_pic_url;
    public String blog_link_url;
    public String blog_sina_link;
    /**
     * 0 or unset: the link is kept; 1: it is turned into a short link.
     */
    public int blog_is_url_to_short;
    /**
     * 0 or unset: blog_pic_url is local; 1: it is a remote picture.
     */
    public int blog_is_remote_url;

    // 短信
    public String mms_content;

    public void setHaveQRCode(boolean haveQRCode) {
        this.haveQRCode = haveQRCode ? 1 : 0;
    }

}
