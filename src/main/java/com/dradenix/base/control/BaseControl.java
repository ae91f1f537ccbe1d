/*
 * Base for control classes that test whether a request entity succeeded and react to request
 * failures. Failures with one of two known error codes show a toast; other codes do nothing.
 */
package com.dradenix.base.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.R;
import com.dradenix.requestcore.entity.AbsBaseEntity;
import com.dradenix.tool.ToastTool;

/**
 * Control
 */
public class BaseControl {
    private Context context;

    public BaseControl(Context context) {
        // A null context is accepted and the field stays unset. Otherwise the default
        // SharedPreferences are fetched once, and the returned object is discarded.
        if (null != context) {
            this.context = context;
            PreferenceManager.getDefaultSharedPreferences(context);
        }
    }


    public boolean checkResult(AbsBaseEntity entity) {
        // Delegates the success test to the entity itself, so entity must be non-null.
        return entity.OK();
    }

    /**
     * 请求错误的时候，控制做一些失败返回的逻辑
     */
    @SuppressLint("SwitchIntDef")
    public void onFailed(MJException throwable) {
        int code = throwable.getCode();
        // Code 1001 shows the network_exception string and code 1002 shows network_permission; any
        // other code falls through silently with no feedback.
        switch (code) {
            case 1001:
                ToastTool.showToast(R.string.network_exception);
                break;
            case 1002:
                ToastTool.showToast(R.string.network_permission);
                break;
        }
    }

}
