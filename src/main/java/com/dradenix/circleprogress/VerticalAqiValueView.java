/*
 * A vertical LinearLayout that inflates a value label and a title label and grows the value label
 * like a bar-chart column. setProgress sets the value label's height to a fixed base plus a bar
 * scaled by progress out of max. Gravity keeps the children at the bottom, so the column grows
 * upward. getAqiValueTop reports how far the top of that column sits above the view's bottom.
 */
package com.dradenix.circleprogress;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.widget.R;

/**
 * 空气质量 VerticalAqiValueView
 */
public class VerticalAqiValueView extends LinearLayout {

    /**
     * 最大空气值
     */
    private int max = 500;
    /**
     * 空气值最大柱子的高度
     */
    private int maxBarHeight = dp2px(30);

    /**
     * 空气值最底部的高度
     */
    private int baseHeight = dp2px(20);

    /**
     * 空气值
     */
    private TextView valueView;
    /**
     * 空气值的描述
     */
    private TextView titleView;

    public VerticalAqiValueView(Context context) {
        this(context, null);
    }

    public VerticalAqiValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The field initializers, which call dp2px and so need getContext(), run after this super call
     * returns and before initView.
     */
    public VerticalAqiValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Because this is passed as the root, the inflated children are attached to this layout
        // and the returned view is this layout itself.
        View button = LayoutInflater.from(context).inflate(R.layout.item_aqi_value, this);
        valueView = (TextView) button.findViewById(R.id.tv_aqi_value);
        titleView = (TextView) button.findViewById(R.id.tv_aqi_title);
        // The value 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * 空气质量单位dp转成px
     *
     * @param dp
     * @return
     */
    public int dp2px(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        // The cast truncates: 2.75 px becomes 2.
        return (int) value;
    }

    /**
     * 空气值视图顶部到本视图底部的距离
     *
     * @return
     */
    public float getAqiValueTop() {
        // getY is measured from this layout's top. Subtracting it from the height gives the
        // distance from the top of the value label to the bottom of this view.
        return getHeight() - valueView.getY();
    }

    /**
     * 允许外部 动态修改最大的读数
     *
     * @param max
     */
    public void setMax(int max) {
        // No relayout happens here. The new max only affects later setProgress calls.
        this.max = max;
    }

    /**
     * 设置空气背景的高度
     *
     * @param progress
     * @param aqiStr
     */
    public void setProgress(int progress, String aqiStr) {
        // With max 500 and progress 250, the bar is half of maxBarHeight, 15dp out of 30dp, so the
        // label becomes 35dp tall.
        int barHeight = (int) (maxBarHeight * (progress / (float) max));
        LinearLayout.LayoutParams viewLp = (LinearLayout.LayoutParams) valueView.getLayoutParams();
        // A zero or negative reading shows "--" as its text, but the height is still computed from
        // the same progress.
        if (progress <= 0) {
            valueView.setText("--");
        } else {
            valueView.setText(aqiStr);
        }
        viewLp.height = baseHeight + barHeight;
        valueView.setLayoutParams(viewLp);
    }

    /**
     * 设置空气质量数据的title
     *
     * @param title
     */
    public void setText(String title) {
        titleView.setText(title);
    }

    /**
     * 设置空气质量数据的title
     *
     * @param spannableString
     */
    public void setText(SpannableString spannableString) {
        titleView.setText(spannableString);
    }
}
