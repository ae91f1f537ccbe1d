/*
 * Inflates me_gold_explain_item into this LinearLayout and lets callers replace the text of its
 * me_tab_gold_text view through setText.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import moji.com.mjgoldcoin.R;

public class MeTabGoldExplainView extends LinearLayout {
    private TextView goldText;
    /**
     * Only constructors that take attributes exist, so code building this view directly must pass
     * an AttributeSet, which may be null.
     */
    public MeTabGoldExplainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MeTabGoldExplainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(),R.layout.me_gold_explain_item,this);
        goldText = findViewById(R.id.me_tab_gold_text);
    }

    public void setText(String textSrc) {
        goldText.setText(textSrc);
    }
}
