/*
 * Shows the driving-restriction tail numbers for one forecast day, or hides the whole block when
 * hasLimit finds no number text. When shown, the number text goes into CarNumberView, and the tail
 * description appears only when it is non-empty.
 */
package com.dradenix.mjweather.dailydetail.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.dailydetail.view.CarNumberView;
import com.dradenix.weatherprovider.data.ForecastDayList;

/**
 * 日详情页的限行尾号
 */
public class CarNumberControl {

    public void createCarNumberView(ForecastDayList.ForecastDay day, View view) {
        if (day == null || view == null) {
            return;
        }
        View layout = view.findViewById(R.id.daily_detail_car_number_lay);
        // 城市没有限行数据时整块隐藏
        if (!hasLimit(day)) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        CarNumberView carNumberView = (CarNumberView) view.findViewById(R.id.daily_detail_car_number);
        // Emptied before the new text is set, so a rebind for another day starts with no child
        // views.
        carNumberView.removeAllViews();
        // 多个尾号以逗号分隔，如"1,6"；否则原样显示，如"不限行"
        carNumberView.setText(day.mLimitNumber);
        TextView tailView = (TextView) view.findViewById(R.id.daily_detail_car_number_desc);
        if (!TextUtils.isEmpty(day.mLimitTail)) {
            tailView.setVisibility(View.VISIBLE);
            tailView.setText(day.mLimitTail);
        } else {
            tailView.setVisibility(View.GONE);
        }
    }

    /**
     * 有尾号文字才显示限行
     */
    static boolean hasLimit(ForecastDayList.ForecastDay day) {
        // An empty value and the literal text "null" both count as no restriction, while "1,6"
        // passes.
        return !TextUtils.isEmpty(day.mLimitNumber) && !"null".equals(day.mLimitNumber);
    }
}
