package com.dradenix.requestcore;

/**
 * 上传/下载进度回调，在网络线程中调用
 */
public interface ProgressListener {
    /**
     * @param bytes 已传输的字节数
     * @param total 总字节数，未知时为 -1
     * @param done  是否传输完毕
     */
    void update(long bytes, long total, boolean done);
}
