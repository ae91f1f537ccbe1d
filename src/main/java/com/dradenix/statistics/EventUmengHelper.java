/*
 * Reports each event to Umeng analytics under an id built from the event tag. The event's Umeng
 * parameter is attached only when it is non-empty.
 */
package com.dradenix.statistics;

import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

class EventUmengHelper implements EventHandler {

    private void reportEvent(IEVENT_TAG tab, String param) {
        if (TextUtils.isEmpty(param)) {
            // The id is "5_" plus the tag name lowercased with Locale.CHINA, so a tag named FOO
            // reports as "5_foo"; an empty or null param uses the overload without a value.
            MobclickAgent.onEvent(AppDelegate.getAppContext(), "5_" + tab.name().toLowerCase(Locale.CHINA));
        } else {
            MobclickAgent.onEvent(AppDelegate.getAppContext(), "5_" + tab.name().toLowerCase(Locale.CHINA), param);
        }
    }

    @Override
    public void onEvent(EventEntity event) {
        String umengParam = null;
        if (event.mEventParams != null) {
            umengParam = event.mEventParams.getUmengParam();
        }
        MJLogger.d("EventUmengHelper", event.mEventTag.name().toLowerCase(Locale.CHINA) + ":" + umengParam);
        reportEvent(event.mEventTag, umengParam);
    }

}
