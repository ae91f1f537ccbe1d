/*
 * Shows the user's gold coin count and wallet amount on the "me" tab and routes taps on them to
 * the gold explain page or the wallet page, logging a statistic with the login state. Views exist
 * only after init is given a non-null container, and every method that touches them returns early
 * otherwise. requestGoldCoinNum first shows the coin count cached in ProcessPrefer, then, when
 * gold is enabled and the feature is open, asks GoldExplainPresenter for fresh data and updates
 * both the text and the cache. The wallet amount is formatted, shown and cached the same way, and
 * the tab guide overlay is shown once, tracked by a preference flag.
 */
package com.dradenix.mjweather.glod.me;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.account.manager.AccountManager;
import com.dradenix.guide.Guide;
import com.dradenix.guide.GuideBuilder;
import com.dradenix.http.glodcoin.bean.MeGoldExplainDataResp;
import com.dradenix.iapi.gold.ITabMeGoldCoinAPI;
import com.dradenix.mjweather.glod.presenter.GoldExplainPresenter;
import com.dradenix.mjweather.goldcoin.callback.GoldExplainCallback;
import com.dradenix.mjweather.goldcoin.guide.MeGoldGuideStep;
import com.dradenix.router.RouteBuilder;
import com.dradenix.router.Router;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.DensityUtils;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tutorial.preference.UserGuidePreference;

import moji.com.mjgoldcoin.R;

import org.jetbrains.annotations.NotNull;

public class MeGoldCoinViewControl implements View.OnClickListener, ITabMeGoldCoinAPI {
	private final static String TAG = "MeGoldCoinViewControl";
	/**
	 * These view fields stay null until init runs with a non-null container; the null checks below
	 * depend on that.
	 */
	private ConstraintLayout mLayGoldCoin;
	private ConstraintLayout mLayMoney;
	private TextView mTvGoldCoin;
	private TextView mTvMoney;
	private GoldExplainPresenter meGoldExplainPresenter;
	private ProcessPrefer mPrefer;

	public MeGoldCoinViewControl() {
		this.meGoldExplainPresenter = new GoldExplainPresenter();
		mPrefer = new ProcessPrefer();
	}

	/**
	 * 开启我的金币界面
	 */
	private void startGoldCoinActivity() {
		// The statistic value is 1 for a logged-in user and 0 otherwise.
		if (AccountManager.getInstance().isLogin()) {
			StatisticsManager.getInstance().onEventWithValue(EVENT_TAG.ME_COIN_BTN_CK, String.valueOf(1));
		} else {
			StatisticsManager.getInstance().onEventWithValue(EVENT_TAG.ME_COIN_BTN_CK, String.valueOf(0));
		}

		RouteBuilder builder = Router.getInstance().build("gold/gold_coin_explain");
		// This entry passes "2", while the title-bar entrance in GoldDisplayPresenter passes "1"
		// to the same route, so the page can tell the two callers apart.
		builder.withString("NEW_AD_MYCOIN_SW_VALUE", "2");
		builder.start();
	}

	/**
	 * 开始 我的钱包界面
	 */
	private void startWalletActivity() {
		Router.getInstance().build("wallet/main").start();
		String isLoggedIn = AccountManager.getInstance().isLogin() ? "1" : "0";
		StatisticsManager.getInstance().onEventWithValue(EVENT_TAG.ME_WALLET_BTN_CK, isLoggedIn);
	}

	@NotNull
	@Override
	public void init(@NotNull Context context, ViewGroup container) {
		if (container != null) {
			// With a non-null root, inflate attaches the layout to the container and returns the
			// container, so the lookups below search inside it.
			View view = LayoutInflater.from(context).inflate(R.layout.lay_tab_me_gold_coin, container);
			mLayGoldCoin = view.findViewById(R.id.lay_me_gold_coin);
			mLayMoney = view.findViewById(R.id.lay_me_money);
			mLayGoldCoin.setOnClickListener(this);
			mLayMoney.setOnClickListener(this);
			mTvGoldCoin = view.findViewById(R.id.tv_me_gold_coin_num);
			mTvMoney = view.findViewById(R.id.tv_me_money);
		}
		// Replaces the presenter and preference objects made in the constructor with new ones.
		this.meGoldExplainPresenter = new GoldExplainPresenter();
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

	/**
	 * 获取我的金币接口
	 */
	@Override
	public void requestGoldCoinNum() {
		if (mTvGoldCoin == null) {
			return;
		}
		// The cached count is shown first so the text is filled while the request is pending, or
		// when the request is skipped below.
		long goldNum = mPrefer.getGoldCoinNum();
		mTvGoldCoin.setText(String.valueOf(goldNum));
		boolean openFeature = mPrefer.isGoldCoinOpen();
		// If either switch is off, only the cached value stays on screen.
		if (!DensityUtils.isGoldEnabled() || !openFeature) {
			return;
		}
		if (null == meGoldExplainPresenter) {
			meGoldExplainPresenter = new GoldExplainPresenter();
		}
		meGoldExplainPresenter.requestExplain(new GoldExplainCallback() {
			@Override
			public void onResult(MeGoldExplainDataResp dataResp) {
				if (dataResp != null) {
					long gold = dataResp.sum_gold;
					// A negative sum, say -5, shows "0" but leaves the cached count unchanged; a
					// sum of 120 shows "120" and becomes the new cache.
					if (gold >= 0) {
						mTvGoldCoin.setText(String.valueOf(gold));
						mPrefer.setGoldCoinNum(gold);
					} else {
						mTvGoldCoin.setText("0");
					}
				}
			}
		});
		// The callback must be registered before execute, because the result is delivered only
		// through it.
		meGoldExplainPresenter.execute();
	}

	/**
	 * 重置钱数+金币数量 为 0
	 */
	@Override
	public void resetGoldCoinMoney() {
		// With null, only the views owned by this class are reset, and nothing happens before
		// init.
		resetGoldCoinMoney(null);
	}

	/**
	 * 设置我的钱包金额，并缓存到 {@link ProcessPrefer#setMoney(long)}
	 */
	@Override
	public void setMoney(long money) {
		if (mTvMoney == null) {
			return;
		}
		// The cached value is what setMoneyCache later restores.
		mTvMoney.setText(DensityUtils.formatMoney(money));
		mPrefer.setMoney(money);
	}

	/**
	 * 设置缓存在显示
	 */
	@Override
	public void setMoneyCache() {
		long money = mPrefer.getMoney();
		setMoney(money);
	}

	/**
	 * 显示引导浮层
	 */
	@Override
	public void showTabMeGoldGuide(Activity activity) {
		UserGuidePreference userGuidePreference = new UserGuidePreference();
		// The overlay needs a live activity and is marked shown right after show, so it appears at
		// most once per stored flag.
		if (null != activity && !activity.isFinishing() && !userGuidePreference.hasShownTabMeGoldGuide()) {
			GuideBuilder builder = new GuideBuilder();
			builder.addComponent(new MeGoldGuideStep());
			Guide guide = builder.createGuide();
			guide.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
				@Override
				public void onDismiss(int index) {
					Logger.info(TAG, "TabMeGoldComponent dismiss");
				}

				@Override
				public void onShown() {
					Logger.info(TAG, "TabMeGoldComponent show");
				}
			});
			guide.show(activity);
			userGuidePreference.setTabMeGoldGuideShown(true);
			StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_ME_PAGE_TUTORIAL_SW);
		}
	}

	@Override
	public void resetGoldCoinMoney(TextView textView) {
		// setMoney(0) also updates the cache only when mTvMoney exists, so before init the stored
		// money is left as it was.
		if (null == textView && null == mTvGoldCoin) {
			return;
		}
		setMoney(0);
		if (null != textView) {
			textView.setText("0");
		}
		if (null != mTvGoldCoin) {
			mTvGoldCoin.setText("0");
		}
	}
}
