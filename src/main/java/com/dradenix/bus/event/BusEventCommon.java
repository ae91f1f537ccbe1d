/*
 * Groups the account event payloads. Every nested class extends BusEventData and carries one final
 * field set in its constructor with no null check, so that field cannot be reassigned after the
 * event is posted.
 */
package com.dradenix.bus.event;

/**
 * 各模块共用的账号事件，订阅方按事件类型接收
 */
public class BusEventCommon {

    /**
     * 只带一个字符串的事件数据，如手机号
     */
    public static class BusEventStringData extends BusEventData {
        /**
         * The other string-carrying events hold their string wrapped in this class rather than as
         * a plain String.
         */
        public final String data;

        public BusEventStringData(String data) {
            this.data = data;
        }
    }

    /**
     * 登录成功，数据为登录用户的信息（账号模块的 UserInfo；总线不依赖账号模块，所以是 Object）
     */
    public static class LoginSuccessEvent extends BusEventData {
        /**
         * Receivers must cast this to the account module's user type themselves.
         */
        public final Object userInfo;

        public LoginSuccessEvent(Object userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * 退出登录成功
     */
    public static class LogoutSuccessEvent extends BusEventData {
        /**
         * The wrapped data, like every field here, may be null.
         */
        public final BusEventStringData data;

        public LogoutSuccessEvent(BusEventStringData data) {
            this.data = data;
        }
    }

    /**
     * 绑定手机成功，数据为绑定的手机号
     */
    public static class BindPhoneSuccessEvent extends BusEventData {
        public final BusEventStringData mobile;

        public BindPhoneSuccessEvent(BusEventStringData mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * 用手机找回密码时取消
     */
    public static class CancelFindPassByMobile extends BusEventData {
        public final BusEventStringData data;

        public CancelFindPassByMobile(BusEventStringData data) {
            this.data = data;
        }
    }

    /**
     * 重置密码成功，数据为手机号
     */
    public static class ResetPassSuccessEvent extends BusEventData {
        public final BusEventStringData mobile;

        public ResetPassSuccessEvent(BusEventStringData mobile) {
            this.mobile = mobile;
        }
    }
}
