package com.dradenix.run;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow is a fake (tabs are kept in a list, their indicators never reach
 * the TabWidget, getTabWidget() looks only in an Activity). These empty shadows take its place, so the
 * framework's real TabHost and TabSpec code runs, as on a phone. Named in robolectric.properties.
 */
public final class RealTabHost {

    private RealTabHost() {
    }

    /** Real TabHost: setup(), addTab() into the TabWidget, tab clicks and switching. */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /** Real TabSpec: the indicator and content strategies that the real addTab() reads. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
