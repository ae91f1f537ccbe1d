package com.dradenix.alarm.clock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Helper to manage the alarm wake lock.
 */
public class AlarmAlertWakeLock {

    /**
     * One lock shared process-wide; null means none is held.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * Acquires a CPU wake lock that also wakes the device; does nothing if one is already held.
     */
    public static void acquireCpuWakeLock(Context context) {
        // A second acquire is skipped, so a single releaseCpuLock call drops the one held lock.
        if (wakeLock != null) {
            return;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "");
        wakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
