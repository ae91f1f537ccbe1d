/*
 * Runs after the loading dialog closes and tells the view whether saving the bound mobile locally
 * succeeded. It passes on the phone and secret carried by the finished UpdateMobileTask.
 */
package com.dradenix.mjweather.me.presenter;

import com.dradenix.mvpframe.delegate.ILoadingCallback;

class BindResultCallback implements ILoadingCallback {

    final UpdateMobileTask task;

    final Boolean success;

    BindResultCallback(UpdateMobileTask task, Boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void onDialogDismiss() {
        if (success) {
            task.presenter.mView.bindPhoneSuccess(task.phone, task.secret);
        } else {
            task.presenter.mView.saveUserMobileInfoToLocalDBFail();
        }
    }

}
