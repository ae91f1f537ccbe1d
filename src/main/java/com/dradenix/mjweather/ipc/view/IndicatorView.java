/*
 * FrameLayout that inflates the view_indicator layout and keeps a reference to its line view. The
 * attribute constructor also reads the normal and selected colours from the IndicatorView
 * styleable, falling back to the given ARGB defaults when unset. The one-argument constructor
 * reads no attributes.
 */
package com.dradenix.mjweather.ipc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dradenix.mjweather.ipc.R;
import com.dradenix.tool.DeviceTool;

public class IndicatorView extends FrameLayout{

    public IndicatorView(Context context) {
        super(context);
        initView(context);
    }
    private View lineView;
    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.IndicatorView);
        int border = a.getColor(R.styleable.IndicatorView_normal_color,
                0xff999999);
        int solid = a.getColor(R.styleable.IndicatorView_selected_color,
                0xff000000);
		// The TypedArray must be recycled once read so the framework can reuse it.
		a.recycle();
    }


    private void initView(Context context){

        inflate(context, R.layout.view_indicator, this);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.v_content);
        lineView = findViewById(R.id.v_line);

        int screenWidth = DeviceTool.getScreenWidth();


    }
}
