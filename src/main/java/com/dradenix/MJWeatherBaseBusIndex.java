/*
 * Gives EventBus a ready-made handler list for MJActivity, stored in a static map at class
 * initialization. getSubscriberInfo returns that entry when an MJActivity registers and null for
 * any other class, which then falls back to reflection.
 */
package com.dradenix;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MJWeatherBaseBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;
    
    static {
        SUBSCRIBER_INDEX = new HashMap<>();
        
        // The bus resolves disconnectSplashService by this exact name and a
        // DisconnectHotSplashAdEvent parameter, so renaming either on MJActivity without changing
        // this entry makes registration fail.
        putIndex(new SimpleSubscriberInfo(com.dradenix.base.MJActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("disconnectSplashService", com.dradenix.base.event.DisconnectHotSplashAdEvent.class, ThreadMode.MAIN),
        }));
        
    }
    
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }
    
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
