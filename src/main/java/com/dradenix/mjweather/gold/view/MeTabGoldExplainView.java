/*
 * Simple LinearLayout that inflates a one-text layout into itself and lets callers set that text.
 * Every constructor runs initView, so goldText exists before setText is called.
 */
package com.dradenix.mjweather.gold.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import moji.com.mjgoldcoin.R;

public class MeTabGoldExplainView extends LinearLayout {

    private TextView goldText;

    public MeTabGoldExplainView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.me_gold_explain_item, this);
        goldText = (TextView) findViewById(R.id.me_tab_gold_text);

    }

    /**
     * Passes the string straight to the TextView, which treats null as empty text.
     */
    public void setText(String text) {
        goldText.setText(text);
    }

    public MeTabGoldExplainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public MeTabGoldExplainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }
}
