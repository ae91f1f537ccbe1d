package com.dradenix.mjad.gdt.data;

import java.io.Serializable;

/**
 * 广点通点击下载接口的返回：ret 为 0 时 data 里有真实下载地址 dstlink 和点击 id clickid（用于转化上报）
 */
public class GdtAdAppDownloadData implements Serializable {
    public int ret;
    public Data data;

    public static class Data implements Serializable {
        public String dstlink;
        public String clickid;
    }
}
