/*
 * Builds the login lucky-money dialog on MJGoldBaseDialogView from lay_dialog_login_reward_gold,
 * using only the second Lottie layer. initViews binds that layer, the gold-count text and the
 * top-right close icon, and makes a tap on the background behave like a tap on the animation. It
 * also logs an exposure event tagged with a source value and increments a stored show count, so
 * these side effects happen each time initViews runs. setData only defers to the base class.
 */
package com.dradenix.mjweather.glod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tutorial.preference.UserGuidePreference;

import moji.com.mjgoldcoin.R;

public class DialogLoginRewardGoldView extends MJGoldBaseDialogView {

    public DialogLoginRewardGoldView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.lay_dialog_login_reward_gold, this);
        // Only the second layer is bound, and configureSecondAnimation is the only configure
        // override here.
        animViewSecond = (LottieAnimationView) findViewById(R.id.obtain_gold_top_animation);
        ImageView dialogBg = (ImageView) findViewById(R.id.dialog_gold_bg);
        dialogBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick invokes the listener set on animViewSecond below, so both taps go
                // through one handler; the listener is attached after this anonymous one is
                // created, which is fine because performClick only runs on a later tap.
                animViewSecond.performClick(); // 点击背景等同于点击红包动画
            }
        });
        // Passing this requires this view to be a View.OnClickListener, which it inherits from the
        // base class; the click handling itself lives there.
        animViewSecond.setOnClickListener(this);
        tvGoldNum = (TextView) findViewById(R.id.obtain_glod_title_num);
        ivClose = (ImageView) findViewById(R.id.obtain_glod_close); // 右上角的关闭
        UserGuidePreference userGuidePreference = new UserGuidePreference();
        String source;
        // source is "1" when isLoginFromDialog() is true and "2" otherwise, and is sent as the
        // event's extra value.
        if (userGuidePreference.isLoginFromDialog()) {
            source = "1";
        } else {
            source = "2";
        }
        StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_LUCKYMONEY_SW, source);
        // Read-modify-write of the stored counter: a stored 2 becomes 3. It runs during view
        // setup, so every inflation of this dialog counts as one show.
        int finalCount = userGuidePreference.getLuckyMoneyShowCount() + 1;
        userGuidePreference.setLuckyMoneyShowCount(finalCount);   // 记录显示次数
    }

    @Override
    protected void configureSecondAnimation() {
        super.configureSecondAnimation();
        animViewSecond.setImageAssetsFolder("dialog_achieve_gold_first_login/images");
        animViewSecond.setAnimation("dialog_achieve_gold_first_login/data.json");
    }

    @Override
    public void setData(GoldReceiveDataResp resp) {
        super.setData(resp);
    }

    public DialogLoginRewardGoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogLoginRewardGoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
