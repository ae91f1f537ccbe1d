/*
 * Drives the gold and money cells of the me tab. init inflates the layout into the given parent
 * and wires both cells to onClick, and the display methods then fill the two TextViews. Counts are
 * first taken from the ProcessPrefer cache. requestGoldCoinNum then refreshes the gold figure
 * through MeGoldExplainPresenter and writes the server value back to the cache, while setMoney
 * formats and caches money. The methods that fill the cells leave them alone while the views are
 * null, as they are before init or after an init with a null parent. Clicks open the gold explain
 * page or the wallet and log an event that records login state.
 */
package com.dradenix.mjweather.gold.me;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.guide.Guide;
import com.dradenix.guide.GuideBuilder;
import com.dradenix.http.goldcoin.bean.MeGoldExplainDataResp;
import com.dradenix.iapi.gold.ITabMeGoldCoinAPI;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjweather.gold.component.TabMeGoldComponent;
import com.dradenix.mjweather.gold.listener.MeGoldExplainListener;
import com.dradenix.mjweather.gold.presenter.MeGoldExplainPresenter;
import com.dradenix.router.MJRouter;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tutorial.preference.UserGuidePreference;

import moji.com.mjgoldcoin.R;

import org.jetbrains.annotations.NotNull;

public class MeGoldCoinViewControl implements View.OnClickListener, ITabMeGoldCoinAPI {
    private static final String TAG = "MeGoldCoinViewControl";
    private ConstraintLayout mLayGoldCoin;
    private ConstraintLayout mLayMoney;
    private TextView mTvGoldCoin;
    private TextView mTvMoney;
    private MeGoldExplainPresenter meGoldExplainPresenter = new MeGoldExplainPresenter();
    private ProcessPrefer mPrefer = new ProcessPrefer();

    /**
     * With a non-null parent, inflate attaches the layout to it and returns the parent itself, so
     * the lookups search the whole parent. The presenter and ProcessPrefer are created afresh on
     * every call, replacing the ones built at field declaration, so a listener set earlier on the
     * old presenter is dropped.
     */
    @NotNull
    @Override
    public void init(@NotNull Context context, ViewGroup parent) {
        if (parent != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View goldCoinView = inflater.inflate(R.layout.lay_tab_me_gold_coin, parent);
            mLayGoldCoin = (ConstraintLayout) goldCoinView.findViewById(R.id.lay_me_gold_coin);
            mLayMoney = (ConstraintLayout) goldCoinView.findViewById(R.id.lay_me_money);
            mLayGoldCoin.setOnClickListener(this);
            mLayMoney.setOnClickListener(this);
            mTvGoldCoin = (TextView) goldCoinView.findViewById(R.id.tv_me_gold_coin_num);
            mTvMoney = (TextView) goldCoinView.findViewById(R.id.tv_me_money);
        }

        meGoldExplainPresenter = new MeGoldExplainPresenter();
        mPrefer = new ProcessPrefer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_me_gold_coin) {
            startGoldCoinActivity();
        } else if (id == R.id.lay_me_money) {
            startWalletActivity();
        }
    }

    @Override
    public void requestGoldCoinNum() {
        if (mTvGoldCoin == null) {
            return;
        }
        long cacheNum = mPrefer.getGoldCoinNum();
        mTvGoldCoin.setText(String.valueOf(cacheNum));
        boolean enable = mPrefer.isGoldCoinEnable();
        if (DeviceTool.isConnected() && enable) {
            if (meGoldExplainPresenter == null) {
                meGoldExplainPresenter = new MeGoldExplainPresenter();
            }
            meGoldExplainPresenter.setMeGoldExplainListener(new MeGoldExplainListener() {
                @Override
                public void meGoldTotal(MeGoldExplainDataResp resp) {
                    // A null reply changes nothing, so the cached figure stays on screen.
                    if (resp != null) {
                        // A negative sum shows 0 but leaves the cache untouched, so the next call
                        // still shows the last non-negative value first. Example: with 120 cached,
                        // a reply of -1 shows 0, and the next call shows 120 again until its reply
                        // arrives.
                        if (resp.sum_gold >= 0) {
                            mTvGoldCoin.setText(String.valueOf(resp.sum_gold));
                            mPrefer.setGoldCoinNum(resp.sum_gold);
                        } else {
                            mTvGoldCoin.setText("0");
                        }
                    }
                }
            });
            meGoldExplainPresenter.loadMeExplainGold();
        }
    }

    @Override
    public void resetGoldCoinMoney() {
        resetGoldCoinMoney(null);
    }

    @Override
    public void setMoney(long money) {
        if (mTvMoney == null) {
            return;
        }
        mTvMoney.setText(DeviceTool.getFormattedMoney(money));
        mPrefer.setMoney(money);
    }

    @Override
    public void setMoneyCache() {
        setMoney(mPrefer.getMoney());
    }

    /*显示me tab的金币引导*/
    @Override
    public void showTabMeGoldGuide(Activity activity) {
        // The guide is shown at most once per preference flag: the flag is set right after
        // showInActivity without waiting for onShown, and it is checked on each call. The guide is
        // also skipped when the activity is null or finishing.
        UserGuidePreference preference = new UserGuidePreference();
        if (null != activity && !activity.isFinishing() && !preference.isGoldCoinGuideTabMeShow()) {
            GuideBuilder guideBuilder = new GuideBuilder();
            guideBuilder.addComponent(new TabMeGoldComponent());
            Guide guide = guideBuilder.createGuide();
            // The callbacks copy the guide's visibility into TabAdRequestManager's flag: true on
            // show, false on dismiss.
            guide.addCallback(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onDismiss(int position) {
                    MJLogger.d(TAG, "TabMeGoldComponent dismiss");
                    TabAdRequestManager.INSTANCE.setShownTabMeUserGuide(false);
                }

                @Override
                public void onShown() {
                    MJLogger.d(TAG, "TabMeGoldComponent show");
                    TabAdRequestManager.INSTANCE.setShownTabMeUserGuide(true);
                }
            });
            guide.showInActivity(activity);
            preference.setGoldCoinGuideTabMeShow(true);
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_ME_PAGE_TUTORIAL_SW);
        }
    }

    @Override
    public void resetGoldCoinMoney(TextView tvTotalTime) {
        // Proceeds if either gold view exists; otherwise nothing, not even the money cache, is
        // reset.
        if (tvTotalTime == null && mTvGoldCoin == null) {
            return;
        }
        // Zeroes both cells and the given view; setMoney(0) also writes 0 to the money cache.
        setMoney(0);
        if (tvTotalTime != null) {
            tvTotalTime.setText("0");
        }
        if (mTvGoldCoin != null) {
            mTvGoldCoin.setText("0");
        }
    }

    /**
     * 点击金币界面
     */
    private void startGoldCoinActivity() {
        // The click event value records login state, 1 when logged in and 0 otherwise. The route
        // extra is 2 here, while the home title bar entry in GoldDisplayPresenter passes 1 for the
        // same page.
        if (AccountProvider.getInstance().isLogin()) {
            EventManager.getInstance().notifEvent(EVENT_TAG.ME_COIN_BTN_CK, String.valueOf(1));
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.ME_COIN_BTN_CK, String.valueOf(0));
        }
        MJRouter.getInstance().build("gold/gold_coin_explain").withString("NEW_AD_MYCOIN_SW_VALUE", "2").start();
    }

    /**
     * 点击钱包界面
     */
    private void startWalletActivity() {
        // Opens the wallet before logging the click, with 1 for a logged-in user and 0 otherwise.
        MJRouter.getInstance().build("wallet/main").start();
        String value = "0";
        if (AccountProvider.getInstance().isLogin()) {
            value = "1";
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.ME_WALLET_BTN_CK, value);
    }
}
