/*
 * Supplies one tick item per hour across the 101 years starting January 1, 2000, with an empty
 * placeholder item at each end. getItemViewType classifies each position by its hour offset,
 * onCreateViewHolder picks the empty or tick layout from that type, and onBindViewHolder labels
 * and sizes the tick for the same type.
 */
package com.dradenix.mjlunarphase.moondatepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.mjlunarphase.R;
import com.dradenix.tool.AppDelegate;

import java.util.Calendar;

import moji.com.moondatepicker.ItemView;
import moji.com.moondatepicker.MoonDatePickerPresenter;

public class MoonDatePickerAdaptar extends RecyclerView.Adapter<MoonDatePickerAdaptar.ItemViewHolder> {

    private final String zeroTimeLabel = AppDelegate.getAppContext().getString(R.string.time_0);
    private final String twentyFourTimeLabel = AppDelegate.getAppContext().getString(R.string.time_24);
    private int itemCount;

    public MoonDatePickerAdaptar(MoonDatePickerPresenter presenter) {
        // 2000年一月一日
        Calendar calBegin = Calendar.getInstance();
        // Calendar field constants: 1 YEAR, 2 MONTH (0 is January), 6 DAY_OF_YEAR, 10 HOUR, 12
        // MINUTE and 13 SECOND.
        calBegin.set(1, 2000);
        calBegin.set(2, 0);
        calBegin.set(6, 1);
        calBegin.set(10, 0);
        calBegin.set(12, 0);
        calBegin.set(13, 0);

        long begin = calBegin.getTimeInMillis();
        calBegin.add(1, 101); // add 101年
        long end = calBegin.getTimeInMillis();
        // 101年的总小时数
        int hoursBetween = hoursBetween(begin, end);

        // Positions 1 to itemCount-2 hold hoursBetween+1 ticks, so both the start hour and the end
        // hour get a tick; position 0 and the last position are the placeholders.
        this.itemCount = hoursBetween + 3; // 前后两个占位item
    }

    private static int hoursBetween(long begin, long end) {
        long diff = end - begin;
        // Integer division drops any partial hour; the int cast holds because 101 years is under a
        // million hours.
        return (int) (diff / (1000l * 60 * 60));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0 || position == itemCount - 1) {
            // 首尾两个是space区域
            return 4;
        }

        // Offsets are counted from the first tick. The 48 check must come before the 24 check,
        // since every multiple of 48 is also a multiple of 24: offset 0 or 48 gives type 2, 24 or
        // 72 gives 0, 12 or 36 gives 1, and 5 gives 3.
        int wrapPosition = position - 1;
        boolean big = (wrapPosition % 48 == 0);
        if (big) {
            return 2;
        }

        boolean isTime24 = (wrapPosition % 24 == 0);
        if (isTime24) {
            return 0;
        } else if (wrapPosition % 12 == 0) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.timeItemView.setPositionInList(position);
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                holder.timeItemView.setText(twentyFourTimeLabel);
                holder.timeItemView.setLongTimer(true);
                break;
            case 1:
                holder.timeItemView.setText("");
                holder.timeItemView.setLongTimer(true);
                break;
            case 2:
                holder.timeItemView.setText(zeroTimeLabel);
                holder.timeItemView.setLongTimer(true);
                break;
            case 4:
                // Only placeholder items set this flag; they use their own layout and view type,
                // so RecyclerView reuses them only for other placeholders and no tick holder
                // inherits the flag.
                holder.timeItemView.setStartOrEnd(true);
                holder.timeItemView.setText("");
                holder.timeItemView.setLongTimer(false);
                break;
            default:
                holder.timeItemView.setText("");
                holder.timeItemView.setLongTimer(false);
                break;
        }
    }

    @NonNull
    @Override
    public MoonDatePickerAdaptar.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (4 == viewType) {
            return new MoonDatePickerAdaptar.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.moon_date_empty_item, parent, false));
        }
        return new MoonDatePickerAdaptar.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.moon_date_long_item, parent, false));
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemView timeItemView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both inflated layouts must have an ItemView as their root for this cast to succeed.
            timeItemView = (ItemView) itemView;
        }
    }
}
