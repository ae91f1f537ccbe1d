package com.dradenix.pickerview.listener;

/**
 * Called when a wheel comes to rest on an item.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
