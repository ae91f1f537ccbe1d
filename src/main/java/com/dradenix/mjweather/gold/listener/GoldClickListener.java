/*
 * Callback that receives the clicked view for a gold-related click.
 */
package com.dradenix.mjweather.gold.listener;

import android.view.View;

public interface GoldClickListener {
    void onGoldClicked(View clickView);
}
