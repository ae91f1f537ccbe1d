/*
 * Shows the user's gold balance with a withdraw button on the me tab. The constructors inflate
 * me_tab_gold_explain and bind the balance text and button. Callers push the balance through
 * setGoldTotleNum and must call setGoldClickBtnListener to make the button open the wallet screen.
 * Until then the button has no listener from this class.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import moji.com.mjgoldcoin.R;
import moji.com.mjwallet.main.WalletMainActivity;

public class GoldBalanceView extends RelativeLayout {
    private TextView balanceText;
    private ImageView withdrawalButton;

    public GoldBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoldBalanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /* 初始化视图*/
    private void initViews() {
        // Both constructors call this, so the child views exist before any setter can be used.
        inflate(getContext(), R.layout.me_tab_gold_explain, this);
        // 绑定视图
        balanceText = (TextView) findViewById(R.id.tv_balance);
        withdrawalButton = (ImageView) findViewById(R.id.me_gold_withdrawal_btn);
    }

    /**
     * 设置 ”去提现“ 按钮的点击事件
     */
    public void setGoldClickBtnListener(final Context context) {
        // The context passed in, not this view's own context, is used to start the activity, so
        // the caller picks which context launches the wallet.
        withdrawalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转钱包
                Intent intent = new Intent();
                intent.setClass(context, WalletMainActivity.class);
                // The open_from extra is always 1 from this button.
                intent.putExtra("open_from", 1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 设置当前用户的金币总数
     *
     * @param goldNum 总数
     */
    public void setGoldTotleNum(long goldNum) {
        // String.valueOf prints the raw number with no grouping, for example 12345 shows as
        // "12345".
        balanceText.setText(String.valueOf(goldNum));
    }
}
