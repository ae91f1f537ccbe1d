/*
 * Builds a fixed EventBus subscriber index when the class initializes, mapping ShareManager to the
 * one handler method it declares for the bus. getSubscriberInfo answers registration lookups from
 * that map, so the bus can skip scanning the class by reflection.
 */
package com.dradenix;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MJShareSDKBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;
    
    static {
        SUBSCRIBER_INDEX = new HashMap<>();
        
        // onSinaShareResule has no thread mode, so it runs on whichever thread posts the
        // SinaShareEvent; the true argument asks the bus to check ShareManager's superclasses for
        // handlers too.
        putIndex(new SimpleSubscriberInfo(com.dradenix.sharemanager.ShareManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSinaShareResule", com.dradenix.sharemanager.event.SinaShareEvent.class),
        }));
        
    }
    
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }
    
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // An unlisted class yields null, and the bus then finds its handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
