/*
 * Fetches the user's gold summary and passes the reply to the current listener. Failures are
 * ignored, so the listener hears only about successes.
 */
package com.dradenix.mjweather.gold.presenter;

import com.dradenix.http.goldcoin.MeGoldExplainRequest;
import com.dradenix.http.goldcoin.bean.MeGoldExplainDataResp;
import com.dradenix.mjweather.gold.listener.MeGoldExplainListener;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;

public class MeGoldExplainPresenter {
    private MeGoldExplainListener listener;

    /**
     * A single listener slot: setting a listener replaces the previous one.
     */
    public void setMeGoldExplainListener(MeGoldExplainListener listener) {
        this.listener = listener;
    }

    public void loadMeExplainGold() {
        MeGoldExplainRequest request = new MeGoldExplainRequest();
        request.execute(new MJHttpCallback<MeGoldExplainDataResp>() {
            @Override
            protected void onSuccess(MeGoldExplainDataResp data) {
                if (listener != null) {
                    listener.meGoldTotal(data);
                }
            }

            @Override
            protected void onFailed(MJException e) {

            }
        });
    }

    public void stop() {
        // Drops the listener so that a reply arriving later is discarded; the request itself keeps
        // running.
        listener = null;
    }
}
