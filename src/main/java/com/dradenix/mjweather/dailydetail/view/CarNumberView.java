/*
 * Shows car numbers from one comma-separated string, one inflated item per number, added as
 * children of this layout. A string with no comma (including a single number) is instead shown
 * whole in one plain white 18dip TextView.
 */
package com.dradenix.mjweather.dailydetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;

public class CarNumberView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;

    public CarNumberView(Context context) {
        this(context, null);
    }

    public CarNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // 设置车牌号
    public void setText(String carnumbers) {
        // 以逗号分隔，解析出车牌号码
        String[] carNumbers = splitCarNumbers(carnumbers);

        // splitCarNumbers returns null unless the input contains a comma, so "A1" takes the else
        // branch while "A1,B2" yields two items.
        if (carNumbers != null && carNumbers.length > 0) {
            for (int i = 0; i < carNumbers.length; i++) {
                String carnumber = carNumbers[i];
                // Empty pieces come from doubled commas, as in "A1,,B2", which splits to ["A1",
                // "", "B2"] and adds only two views.
                if (TextUtils.isEmpty(carnumber)) {
                    continue;
                }

                addCarNumberView(carnumber);
            }
        } else {
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.moji_theme_white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setText(carnumbers);

            addView(textView);
        }

        invalidate();
    }

    /**
     * 拆分车牌号
     */
    private String[] splitCarNumbers(String carnumbers) {
        // String.split drops trailing empty strings, so "A1," gives just ["A1"].
        if (!TextUtils.isEmpty(carnumbers) && carnumbers.contains(",")) {
            return carnumbers.split(",");
        }
        return null;
    }

    /**
     * 添加车牌号控件
     */
    private void addCarNumberView(String carnumber) {
        // With a null parent, the layout_ attributes on the item's root are not applied, and
        // addView gives the child default layout params.
        View view = inflater.inflate(R.layout.item_car_number, null);
        ((TextView)view.findViewById(R.id.tv_car_number)).setText(carnumber);

        addView(view);
    }
}
