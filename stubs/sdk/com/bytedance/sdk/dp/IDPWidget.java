// Stand-in for the short-video content SDK (com.bytedance.sdk.dp), which no registry serves.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    boolean canBackPress();
}
