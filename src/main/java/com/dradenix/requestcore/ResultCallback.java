/*
 * Receives request outcomes from OkHttpRequest; BaseRequest adapts it through CallbackWrapper.
 */
package com.dradenix.requestcore;

interface ResultCallback<M> {
    void onFailure(MJException exception);

    void onSuccess(M model);
}
