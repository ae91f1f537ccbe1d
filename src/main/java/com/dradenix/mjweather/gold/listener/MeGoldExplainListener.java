/*
 * Callback that receives the gold summary reply, which MeGoldExplainPresenter sends on success.
 */
package com.dradenix.mjweather.gold.listener;

import com.dradenix.http.goldcoin.bean.MeGoldExplainDataResp;

public interface MeGoldExplainListener {
    void meGoldTotal(MeGoldExplainDataResp resp);
}
