/*
 * Receives share outcomes as a success flag and a message, with a variant that also gives the
 * share type.
 */
package com.dradenix.sharemanager.interfaces;

import com.dradenix.sharemanager.ShareManager;

public interface IShareCallback {

    void onShareCallback(boolean isSuccess, String msg);

    void onShareCallbackForH5(boolean isSuccess, String msg, ShareManager.ShareType type);

}
