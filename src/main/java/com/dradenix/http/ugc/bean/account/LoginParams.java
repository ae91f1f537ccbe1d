/*
 * Plain holder for the values a login request may send, with public fields set directly by the
 * caller. Nothing here checks which fields are filled, so any of them may be null, and user_type
 * defaults to 0.
 */
package com.dradenix.http.ugc.bean.account;

/**
 * 登录所需要的参数
 */

public class LoginParams {
    public String access_token;
    public String login_name;
    public String login_pwd;
    public int user_type;
    public String nick;
    public String face;
    public String sex;
    public String birth;
    public String sign;
    public String code;

    @Override
    public String toString() {
        // Prints every field in declaration order. String fields are wrapped in single quotes and
        // user_type is printed bare, so a null string shows up as 'null'.
        return "LoginParams{" +
                "access_token='" + access_token + '\'' +
                ", login_name='" + login_name + '\'' +
                ", login_pwd='" + login_pwd + '\'' +
                ", user_type=" + user_type +
                ", nick='" + nick + '\'' +
                ", face='" + face + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", sign='" + sign + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
