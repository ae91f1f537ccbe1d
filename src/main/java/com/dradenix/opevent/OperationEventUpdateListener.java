package com.dradenix.opevent;

/**
 * Result of OperationEventManager.requestEventUpdate: onSuccess once the page's operation events
 * are cached (or were fetched less than five minutes ago), onFailure otherwise.
 */
public interface OperationEventUpdateListener {
    void onSuccess();

    void onFailure();
}
