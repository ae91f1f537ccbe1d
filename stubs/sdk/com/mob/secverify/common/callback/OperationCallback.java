// Stand-in for the one-key login vendor SDK (com.mob.secverify), which no registry serves: see SecPure.
package com.mob.secverify.common.callback;

import com.mob.secverify.common.exception.VerifyException;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(VerifyException e);
}
