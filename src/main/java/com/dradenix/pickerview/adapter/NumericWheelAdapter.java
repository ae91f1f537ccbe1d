/*
 * Items are computed on demand from the range and not stored; an inverted range gives no numbers,
 * leaving only the "-" item when it is shown.
 */
package com.dradenix.pickerview.adapter;

/**
 * The numbers minValue..maxValue followed by a unit ("2024年"), and optionally a last "-" item
 * that stands for "not chosen".
 */
public class NumericWheelAdapter implements WheelAdapter {
    private static final String NULL_ITEM = "-";

    private final int minValue;
    private final int maxValue;
    private final String unit;
    private final boolean showNullItem;

    public NumericWheelAdapter(int minValue, int maxValue, String unit) {
        this(minValue, maxValue, unit, false);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String unit, boolean showNullItem) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.unit = unit == null ? "" : unit;
        this.showNullItem = showNullItem;
    }

    public boolean isShowNullItem() {
        return showNullItem;
    }

    @Override
    public int getItemsCount() {
        // With 2020..2024 and the null item there are 6 items: indexes 0 to 4 read "2020年" to
        // "2024年" and index 5 reads "-".
        int count = Math.max(0, maxValue - minValue + 1);
        return showNullItem ? count + 1 : count;
    }

    @Override
    public String getPickContentText(int index) {
        // An index outside the list gives an empty string instead of throwing.
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        if (showNullItem && index == getItemsCount() - 1) {
            return NULL_ITEM;
        }
        return (minValue + index) + unit;
    }
}
