/*
 * Reduces server-side rejections and transport failures to one onFailed(code, desc) hook for
 * entities of type M.
 */
package com.dradenix.requestcore;

import androidx.annotation.NonNull;

import com.dradenix.requestcore.entity.AbsBaseEntity;
import com.dradenix.tool.DeviceTool;

public abstract class MJSimpleCallback<M extends AbsBaseEntity> extends MJHttpCallback<M> {

    /**
     * 给具体的Req分配code判断语句，校验串数值需要和服务器确定
     */
    protected abstract void onFailed(@IStatusHttp.StatusCode final int code , @NonNull String desc);

    @Override
    protected void check(M m) {
        // A null entity reports HTTP_RESULT_EMPTY (601) with the server error text. A rejected
        // entity reports its own code and desc, with a null desc replaced by an empty string.
        if (m == null) {
            onFailed(IStatusHttp.HttpStatus.HTTP_RESULT_EMPTY, DeviceTool.getStringById(R.string.server_exception));
            return;
        }
        if (m.OK()) {
            onSuccess(m);
        } else {
            int code = m.getCode();
            String desc = m.getDesc();
            onFailed(code, desc == null ? "" : desc);
        }
    }


    @Override
    protected void onFailed(MJException exception) {
        // Starts from the network error text, which also covers offline and unlisted codes. 602
        // and 199 use the server error text, and 198 and 197 use the timeout text. For example, a
        // timeout arrives as onFailed(198, timeout text); the exception's code is always passed
        // through unchanged.
        String description = DeviceTool.getStringById(R.string.network_exception);
        switch (exception.getCode()) {
            case IStatusHttp.ClientStatus.CLIENT_NET_OFFLINE:
                description = DeviceTool.getStringById(R.string.network_exception);
                break;
            case IStatusHttp.HttpStatus.HTTP_RESPONSE_NOT_SUCCESSFULLY:
                description = DeviceTool.getStringById(R.string.server_exception);
                break;
            case IStatusHttp.HttpStatus.HTTP_FAILURE://199
                description = DeviceTool.getStringById(R.string.server_exception);
                break;
            case IStatusHttp.HttpStatus.HTTP_TIME_OUT://198
            case IStatusHttp.HttpStatus.HTTP_UNKNOWN_HOST://197
                description = DeviceTool.getStringById(R.string.weather_update_time_out);
                break;
        }
        onFailed(exception.getCode(), description);
    }
}
