/*
 * Request type that sends the given url as a GET and yields a GdtAdAppDownloadData entity.
 */
package com.dradenix.mjad.gdt.network;

import com.dradenix.mjad.gdt.data.GdtAdAppDownloadData;
import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.method.GET;
import com.dradenix.requestcore.method.MJMethod;

/**
 * 直接 GET 服务端下发的广点通地址（点击下载地址或转化上报地址），返回 JSON 解析为 GdtAdAppDownloadData
 */
public class GdtAdApiEventRequest extends MJToEntityRequest<GdtAdAppDownloadData> {

    public GdtAdApiEventRequest(String url) {
        super(url);
    }

    /**
     * Every request built from this class uses GET.
     */
    @Override
    protected MJMethod method() {
        return new GET();
    }
}
