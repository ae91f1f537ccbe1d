/*
 * Returns the screen height in pixels, read from the default display's metrics through the window
 * manager and kept in a static field so later calls skip the lookup.
 */
package com.dradenix.multiplestatuslayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

class ScreenUtils {
    //避免重复调用计算，缓存结果
    private static int cachedHeight = 0;

    /**
     * 取得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        if (cachedHeight != 0)
            return cachedHeight;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null || windowManager.getDefaultDisplay() == null) {
            // The 1080 fallback is returned but not stored, so a later call tries the lookup
            // again; a real height of 0 would also never be cached.
            return 1080;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return cachedHeight = outMetrics.heightPixels;
    }
}
