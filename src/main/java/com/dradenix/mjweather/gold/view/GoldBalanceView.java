/*
 * Custom RelativeLayout that inflates a balance layout into itself, shows a numeric balance and,
 * once wired with a Context, opens the wallet main screen when the withdrawal image is tapped.
 * Every constructor runs initView, so both view references are set before any setter runs.
 */
package com.dradenix.mjweather.gold.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import moji.com.mjgoldcoin.R;
import moji.com.mjwallet.main.WalletMainActivity;

public class GoldBalanceView extends RelativeLayout{

    private TextView balanceText;
    private ImageView withdrawalButton;

    public GoldBalanceView(Context context) {
        super(context);
        initView();

    }

    private void initView(){
        inflate(getContext(), R.layout.me_tab_gold_explain, this);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        withdrawalButton = (ImageView) findViewById(R.id.me_gold_withdrawal_btn);

    }


    /**
     * Until this is called the withdrawal image has no listener. The passed context, not the
     * view's own, starts the wallet activity, with extra open_from set to 1.
     */
    public void setGoldClickBtnListener(final Context context) {
        withdrawalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, WalletMainActivity.class);
                intent.putExtra("open_from", 1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shows the raw count through String.valueOf, e.g. 1250 displays as "1250" with no grouping or
     * units.
     */
    public void setGoldTotleNum(long total){
        balanceText.setText(String.valueOf(total));
    }

    public GoldBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoldBalanceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
}
