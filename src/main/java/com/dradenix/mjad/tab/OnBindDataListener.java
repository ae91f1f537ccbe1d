/*
 * Narrower callback set for bound tab and blocking data, a synced weather icon, me-blocking
 * failure and drag-button success.
 */
package com.dradenix.mjad.tab;

import com.dradenix.mjad.tab.data.AdTabAndBlocking;

/**
 * 下载广告回调
 *
 */
public interface OnBindDataListener {
    void onSyncWeatherBlockTabIcon(BlockTabIcon blockTabIcon);

    void onBindData(AdTabAndBlocking adTabAndBlocking);

    void onMeBlockFailed();

    void onLoadDragBtnSuccess();
}
