// Stand-in for the short-video SDK's click tracker (com.bytedance.applog), which no registry
// serves: it counts nothing.
package com.bytedance.applog.tracker;

import android.view.View;

public class Tracker {
    public static void onClick(View view) {
    }
}
