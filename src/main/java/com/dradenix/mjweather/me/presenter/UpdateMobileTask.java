/*
 * Background task that writes a newly bound mobile number into the local user record found by the
 * stored SNS id. It then hides loading and hands the outcome to BindResultCallback. phone and
 * secret are carried along so the callback can pass them to the view.
 */
package com.dradenix.mjweather.me.presenter;

import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

class UpdateMobileTask extends MJAsyncTask<Void, Void, Boolean> {
    final InputSnsCodePresenter presenter;
    final String phone;
    final String secret;

    UpdateMobileTask(InputSnsCodePresenter presenter, ThreadPriority threadPriority, String phone, String secret) {
        super(threadPriority);
        this.presenter = presenter;
        this.phone = phone;
        this.secret = secret;
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        // The record to update is looked up by the SNS id saved in process preferences, not by the
        // phone number.
        String snsId = (new ProcessPrefer()).getSnsId();
        return presenter.userInfoManager.updateMobileBySnsId(snsId, phone);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        presenter.mView.hideLoading(new BindResultCallback(this, success));
    }
}
