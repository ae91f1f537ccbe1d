/*
 * Contract for a share provider: doShare starts sharing the given data as a share type and reports
 * to a callback; doShareCallback receives activity results and returns a boolean.
 */
package com.dradenix.sharemanager.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.sharedata.ShareData;

public interface IShare {

    void doShare(ShareData shareData,
                 Activity activity, ShareManager.ShareType mShareType,
                 IShareCallback mShareCallback);

    boolean doShareCallback(int requestCode, int resultCode, Intent data);

}
