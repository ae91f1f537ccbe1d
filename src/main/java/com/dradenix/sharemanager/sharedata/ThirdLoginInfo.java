package com.dradenix.sharemanager.sharedata;

/**
 * 第三方登录信息, filled by an ILogin and passed to the account login request.
 */
public class ThirdLoginInfo {
    public String access_token;
    /**
     * openid for WeChat.
     */
    public String login_name;
    public String login_pwd;
    /**
     * 6 WeChat, 14 DouYin.
     */
    public int user_type;
    public String nick;
    public String face;
    public String sex;
    public String birth;
    public String sign;
    /**
     * Authorization code, sent only for user_type 14.
     */
    public String code;
}
