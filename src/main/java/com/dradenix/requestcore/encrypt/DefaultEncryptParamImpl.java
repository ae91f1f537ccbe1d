package com.dradenix.requestcore.encrypt;

import com.dradenix.mjweather.library.Digest;
import com.dradenix.requestcore.entity.EncryptInfo;
import com.dradenix.tool.log.MJLogger;

/**
 * 默认实现：参数 JSON 经 Digest.encodeParams 编码后作为查询参数 "sign" 发送
 */
public class DefaultEncryptParamImpl implements IEncryptParams {
    private static final String KEY = "sign";

    /**
     * The native library may be missing, which fails Digest's class initialization with an Error;
     * the parameter is then sent empty and the body still goes out as plain JSON.
     */
    @Override
    public EncryptInfo encrypt(String paramJson) {
        String value = "";
        try {
            value = Digest.encodeParams(paramJson);
        } catch (Throwable t) {
            MJLogger.e("DefaultEncryptParamImpl", t);
        }
        return new EncryptInfo(KEY, value == null ? "" : value);
    }
}
