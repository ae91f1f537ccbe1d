/*
 * Read-only holder for the handshake reply. tp and exTime arrive as strings, with exTime left
 * unparsed, and rc comes from MJBaseRespRc.
 */
package com.dradenix.requestcore.enc;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 密钥握手的返回：{"rc":{"c":0,"p":""},"tp":"...","exTime":"毫秒时间戳"}
 */
public class EncData extends MJBaseRespRc {
    private String tp;
    private String exTime;

    public String getTp() {
        return tp;
    }

    public String getExTime() {
        return exTime;
    }
}
