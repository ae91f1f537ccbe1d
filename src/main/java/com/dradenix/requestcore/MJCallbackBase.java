/*
 * Adds validation before success: check passes the entity to onSuccess only when checkResult
 * holds, which by default is the entity's OK(). Otherwise it hands the entity's getResult() to
 * onResponseCheckFail, which does nothing unless overridden.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.entity.AbsBaseEntity;
import com.dradenix.requestcore.entity.IResult;

/**
 * 对返回实体的数据进行校验
 */
public abstract class MJCallbackBase<M extends AbsBaseEntity> extends MJHttpCallback<M> {

    @Override
    protected void check(M m) {
        boolean checkSucceed = checkResult(m);
        if (checkSucceed) {
            onSuccess(m);
        } else {
            onResponseCheckFail(m.getResult());
        }
    }

    protected boolean checkResult(M m) {
        return m.OK();
    }

    protected void onResponseCheckFail(IResult result) {
    }
}
