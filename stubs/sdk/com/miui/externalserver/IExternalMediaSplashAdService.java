// Stand-in for the phone vendor's system splash-ad service interface (com.miui.externalserver AIDL),
// which only exists on that vendor's phones. Only the members the app calls.
package com.miui.externalserver;

import android.os.IBinder;

/**
 * The system splash service. No such service exists off those phones: asInterface gives null
 * unless the binder itself implements this interface, so the caller takes its "load failed" path.
 */
public interface IExternalMediaSplashAdService {
    void registerMediaSplashAdCallback(IMediaSplashAdCallback callback);

    void showSplashAd(String packageName, int skipMargin, boolean showSkip, String launchInfo,
                      IExternalMediaSplashAdListener listener);

    void cancelSplashAd(String packageName);

    abstract class Stub {
        public static IExternalMediaSplashAdService asInterface(IBinder binder) {
            return binder instanceof IExternalMediaSplashAdService ? (IExternalMediaSplashAdService) binder : null;
        }
    }
}
