/*
 * Lists BadgeView's two EventBus handlers in a map filled once at class initialization. The bus
 * reads the entry through getSubscriberInfo when a BadgeView registers; other classes get null.
 */
package com.dradenix;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MJWidgetBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;
    
    static {
        SUBSCRIBER_INDEX = new HashMap<>();
        
        // updateBadgeNum takes BadgeType itself as the event type, so any BadgeType object posted
        // to the bus reaches every registered BadgeView, and both updates run on the main thread.
        putIndex(new SimpleSubscriberInfo(com.dradenix.badge.BadgeView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateBadgeNum", com.dradenix.badge.BadgeType.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateBadgeStyle", com.dradenix.badge.BadgeStyleEvent.class, ThreadMode.MAIN),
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
