package com.dradenix.sharemanager.sharedata;

import com.dradenix.tool.FilePathUtil;

import java.io.File;

/**
 * 分享及第三方登录的配置
 */
public class ShareConfig {

    /**
     * 微信登录授权范围
     */
    public static final String WX_SCOP = "snsapi_userinfo";
    /**
     * Echoed back by WeChat in SendAuth.Resp.state.
     */
    public static final String LOGIN_STATE = "weather_wx_login";

    /**
     * The app's own ids with the open platform are not part of the source.
     */
    private static final String KEY_WEIXIN = "YOUR_WECHAT_APP_ID";
    private static final String KEY_WEIXIN_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Root folder of the app's files, ending with a separator.
     */
    public static String sMojiDir = FilePathUtil.getRootMojiPath() + File.separator;

    public static String getKeyWeixin() {
        return KEY_WEIXIN;
    }

    public static String getKeyWeixinSecret() {
        return KEY_WEIXIN_SECRET;
    }
}
