/*
 * Contract each adapter row implements: create its holder, bind it, report its type, release
 * resources.
 */
package com.dradenix.mjweather.me.cell;

import android.view.ViewGroup;

public interface Cell {

    void onBindViewHolder(CustomViewHolder holder, int position);

    CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    int getItemType();

    void releaseResource();
}
