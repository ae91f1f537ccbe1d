/*
 * Lists BrowserActivity's EventBus handlers in a static map built when the class initializes. When
 * a BrowserActivity registers, the bus reads the entry through getSubscriberInfo and resolves each
 * method by name and event type instead of scanning the class. Every listed handler runs on the
 * main thread.
 */
package com.dradenix;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MJWebViewModuleBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;
    
    static {
        SUBSCRIBER_INDEX = new HashMap<>();
        
        // LoginSuccessEvent appears twice, under loginSuccess and under eventLoginSuccess, so a
        // single login post invokes both methods on the same registered activity.
        putIndex(new SimpleSubscriberInfo(com.dradenix.webview.BrowserActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoldBelow24HourClickEvent", com.dradenix.tool.action.GoldBelow24HourClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginSuccess", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("logoutSuccess", com.dradenix.bus.event.BusEventCommon.LogoutSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("payBackEvent", com.dradenix.sharemanager.event.WXPayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("jsShare", com.dradenix.webview.event.ShareDataGotEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventLoginSuccess", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
        }));
        
    }
    
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }
    
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Any class other than BrowserActivity gets null here and falls back to reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
