package com.dradenix.statistics;

/**
 * Tags fired by the app's own layers rather than by screens, e.g. the start of every HTTP request
 * (HttpListenerImpl.eventStart). They go to the event log only.
 */
public enum EVENT_TAG_INTERNAL implements IEVENT_TAG {

    HTTP_START("网络请求发起", EVENT_RECEIVER.SERVER);

    private final String mDescribe;
    private final EVENT_RECEIVER[] mNodes;

    EVENT_TAG_INTERNAL(String describe, EVENT_RECEIVER... nodes) {
        mDescribe = describe;
        mNodes = nodes == null ? EVENT_RECEIVER.values() : nodes;
    }

    @Override
    public String getDescribe() {
        return mDescribe;
    }

    @Override
    public EVENT_RECEIVER[] getNodes() {
        return mNodes;
    }
}
