/*
 * Lists ToastView's EventBus handler in a map filled once during class initialization and only
 * read afterwards. While a ToastView registers, the bus reads this entry through getSubscriberInfo
 * instead of scanning the class, and any other class gets null.
 */
package com.dradenix;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MJTaskCenterBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;
    
    static {
        SUBSCRIBER_INDEX = new HashMap<>();
        
        // ThreadMode.MAIN means a DismissToastEvent posted from a background thread is queued and
        // onDismissEvent runs later on the main thread, while a post from the main thread calls it
        // directly.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjtaskcenter.toast.ToastView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDismissEvent", com.dradenix.mjtaskcenter.toast.DismissToastEvent.class, ThreadMode.MAIN),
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
