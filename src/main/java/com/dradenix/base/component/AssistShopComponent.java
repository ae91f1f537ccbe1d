/*
 * Builds a ComponentName for the AssistShopActivity class by its fixed class-name string, taking
 * the package from the Context stored at construction.
 */
package com.dradenix.base.component;

import android.content.ComponentName;
import android.content.Context;

public class AssistShopComponent {
    private static final String ASSIST_SHOP_ACTIVITY = "com.dradenix.mjweather.assshop.activity.AssistShopActivity";
    private Context context;

    public AssistShopComponent(Context context) {
        this.context = context;
    }

    public ComponentName getAssistShopComponent() {
        return new ComponentName(this.context, ASSIST_SHOP_ACTIVITY);
    }
}
