package com.dradenix.pickerview.adapter;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {

    int getItemsCount();

    /**
     * Text shown for the item at index.
     */
    String getPickContentText(int index);
}
