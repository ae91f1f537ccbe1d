package com.dradenix.requestcore;

/**
 * 网络请求的统一异常，code 取值见 {@link IStatusHttp}：197/198/199 网络错误，600 解析异常，602 非 2xx，
 * 1001 无网络，1002 无权限，1003 JSON 解析错误，1006 请求参数异常，1007 需重新握手。
 */
public class MJException extends Exception {

    private final int code;

    public MJException(int code) {
        super("MJException code:" + code);
        this.code = code;
    }

    public MJException(int code, String message) {
        super(message);
        this.code = code;
    }

    public MJException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    /**
     * Keeps the code of a wrapped MJException; any other cause counts as a data structure error
     * (1005).
     */
    public MJException(Throwable cause) {
        this(cause instanceof MJException ? ((MJException) cause).getCode()
                : IStatusHttp.ClientStatus.CLIENT_DATA_STRUCTURE_EXCEPTION, cause);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "MJException code:" + code + ", " + getMessage();
    }
}
