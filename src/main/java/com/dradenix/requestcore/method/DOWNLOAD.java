/*
 * Overrides only URL building, so the GET headers stay but parameters are never appended.
 */
package com.dradenix.requestcore.method;

import com.dradenix.requestcore.RequestParams;

/**
 * 文件下载：对地址原样发起 GET，不附加任何参数
 */
public class DOWNLOAD extends GET {

    @Override
    protected String buildUrl(RequestParams params) {
        return params.getRequestPath();
    }
}
