// Stand-in for the one-key login vendor SDK (com.mob.MobSDK), which no registry serves: it only keeps the
// user's answer to the privacy policy; SecPure checks it.
package com.mob;

import com.mob.secverify.common.callback.OperationCallback;

public class MobSDK {
    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
