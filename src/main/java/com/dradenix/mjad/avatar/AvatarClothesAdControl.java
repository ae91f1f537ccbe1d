/*
 * Sends the click and show statistics for an avatar clothes ad held by the base click-data
 * control. Each event goes to the statistics manager keyed by the ad id. Where third-party
 * monitoring applies, the event carries a JSON of the event type, whether MMA is used and the
 * monitor URL, addressed to the ad-monitor receiver.
 */
package com.dradenix.mjad.avatar;

import android.content.Context;
import android.view.View;

import com.dradenix.mjad.avatar.data.AvatarClothes;
import com.dradenix.mjad.base.AdClickDataControl;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records click and show events for AvatarClothes ads.
 */

public class AvatarClothesAdControl extends AdClickDataControl<AvatarClothes> {
    private static final String TAG = "AvatarClothesAdControl";

    public AvatarClothesAdControl(Context context) {
        super(context);
    }

    /**
     * Nothing is sent when no ad is set. When the hot area is empty, the body-click event carries the
     * MMA JSON for the ad-monitor receiver; otherwise it is sent with only the ad id.
     */
    @Override
    public void recordClick() {
        AvatarClothes clothes = getAdInfo();
        try {
            if (clothes != null) {
                // 热区为空
                if (clothes.clickH == 0
                        && clothes.clickW == 0
                        && clothes.clickX == 0
                        && clothes.clickY == 0) {
                    JSONObject mmaJson = new JSONObject();
                    mmaJson.put("mma_type", "click");
                    // Only a monitorSendType of 2 asks the receiver to send through MMA.
                    mmaJson.put("use_mma", clothes.monitorSendType == 2);
                    mmaJson.put("url", clothes.clickStaticsUrl);
                    MJLogger.d(TAG,"traceTag recordClick ");
                    EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_WEATHER_AVATAR_SUIT_BODY_CLICK, String.valueOf(clothes.id),
                            new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, mmaJson.toString()));
                } else {//热区不为空，屏蔽热区之外的位置点击上传三方检测链接，只传到友盟
                    MJLogger.d(TAG,"traceTag recordClick 热区不为空，屏蔽热区之外的位置点击上传三方检测链接，只传到友盟");
                    EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_WEATHER_AVATAR_SUIT_BODY_CLICK, String.valueOf(clothes.id));
                }
            }
        } catch (ClassCastException e) {
            // Either exception is logged and stops the event, so the click goes unrecorded.
            MJLogger.e(TAG, e);
        } catch (JSONException e) {
            MJLogger.e("mma", e);
        }
    }

    @Override
    public void recordShow() {
        // Unlike the click, the show event always carries the MMA JSON with the show monitor URL,
        // and it also attaches the ad's show parameters.
        AvatarClothes clothes = getAdInfo();
        try {
            if (clothes != null) {
                JSONObject mmaJson = new JSONObject();
                mmaJson.put("mma_type", "show");
                mmaJson.put("use_mma", clothes.monitorSendType == 2);
                mmaJson.put("url", clothes.showStaticsUrl);
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_WEATHER_AVATAR_SUIT_BODY_SHOW, String.valueOf(clothes.id),
                        new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, mmaJson.toString()).setNewAdParams(clothes.adShowParams));
            }
        } catch (ClassCastException e) {
            MJLogger.e(TAG, e);
        } catch (JSONException e) {
            MJLogger.e("mma", e);
        }

    }

    /**
     * Only delegates to the base class, so click handling is unchanged.
     */
    @Override
    public void setClick(View view) {
        super.setClick(view);
    }
}
