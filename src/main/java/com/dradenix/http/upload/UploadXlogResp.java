package com.dradenix.http.upload;

/**
 * 日志文件上传结果：{"code":0,"resId":"..."}，code 为 0 表示成功，resId 为文件在存储服务中的 id
 */
public class UploadXlogResp {
    private int code = -1;
    public String resId;

    public int getCode() {
        return code;
    }
}
