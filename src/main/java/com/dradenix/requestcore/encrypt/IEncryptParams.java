package com.dradenix.requestcore.encrypt;

import com.dradenix.requestcore.entity.EncryptInfo;

/**
 * 将请求的 JSON 参数生成一个附加在 URL 上的加密参数
 */
public interface IEncryptParams {
    EncryptInfo encrypt(String paramJson);
}
