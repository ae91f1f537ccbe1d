package com.dradenix.mjad.enumdata;

/**
 * 广告请求失败的原因。mId 与 SDK 回调里的 int 错误码放在一起比较，所以取值避开了 0。
 */
public enum ERROR_CODE {
    NODATA(1),//无广告
    NONET(2),//无网络
    TIMEOUT(3),//请求超时
    SOCKET_FAIL(4),//长连接失败
    SDK_INIT_FAIL(5),//SDK 初始化失败
    SKIP(6),//被过滤，不再请求
    OTHER_ERROR(7);//其他错误

    public final int mId;

    ERROR_CODE(int id) {
        this.mId = id;
    }
}
