/*
 * Hosts the background ad view built by AdBgController and reacts to ad data arriving through
 * onAdDataChanged, after setListener registers the view with AdSessionManager. Each update either
 * commits the statistics session and stops, dismisses, updates link data, or posts a showAd call
 * that runs only if the data still belongs to the manager's current session. The controller
 * reports back through onAdViewShown and onAdViewGone, which fade this layout in or out over 300
 * ms, store or clear the background ad id in MojiAdPreference and notify BgAdViewListener. While
 * the controller is linking, both new data and dismiss are ignored.
 */
package com.dradenix.mjad.background.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dradenix.mjad.bg.AdSessionManager;
import com.dradenix.mjad.bg.control.AdBgController;
import com.dradenix.mjad.bg.callback.AdViewCallback;
import com.dradenix.mjad.bg.listener.AdBgListener;
import com.dradenix.mjad.background.data.AdBg;
import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdShowType;
import com.dradenix.mjad.stats.AdStatistics;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.tool.log.Logger;

public class BgAdView extends RelativeLayout implements AdBgListener, AdViewCallback {
	private AdSessionManager adManager;
	private BgAdViewListener listener;
	private AdBgController adController;
	/**
	 * Last data received; onAdViewShown passes it on when the controller has no showingBg, and
	 * onAdViewGone clears it.
	 */
	private AdBg currentAdBg;
	private Context context;

	public BgAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BgAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Fill-after keeps the end alpha once the animation stops.
	 */
	private AlphaAnimation createAlphaAnimation(float alphaStart, float alphaEnd) {
		AlphaAnimation animation = new AlphaAnimation(alphaStart, alphaEnd);
		animation.setDuration(300);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Clears the stored background ad id, wires the controller's callback to this view and adds
	 * the controller's view as the only child.
	 */
	private void init(Context context) {
		this.context = context;
		MojiAdPreference sp = new MojiAdPreference();
		sp.setBgAdId("");// 使用专门的广告sp
		adManager = new AdSessionManager(context);
		adController = new AdBgController(context);
		adController.setCallback(this);
		final View view = adController.createView(null, null);
		addView(view);
	}

	@Override
	public void onAdDataChanged(final AdBg adBg) {
		currentAdBg = adBg;
		// Data arriving while a linked ad is showing is not rendered; only its statistics session
		// is committed.
		if (adController != null && adController.isShowing() && adController.isLinking()) { //连接锁住
			if (adBg != null) {
				AdStatistics.getInstance().setSessionState(adBg.sessionId, AdStatistics.getInstance().currentState);
				AdStatistics.getInstance().commitSession(adBg.sessionId);
			}
			return;
		}
		// Null data stops and resets the controller and hides the view.
		if (adBg == null || adController == null) {
			if (adController != null) {
				adController.stopRender();
				adController.reset();
			}
			dismiss();

			if (adBg != null) {
				AdStatistics.getInstance().setSessionState(adBg.sessionId, AdStatistics.getInstance().currentState);
				AdStatistics.getInstance().commitSession(adBg.sessionId);
			}
			return;
		}

		// 连接线广告
		if (adBg.isLinkage == 1 && adBg.linkageType == 1) {
			// Link effect 2 on an animated background resets the controller, hands it the link
			// data and hides the view instead of showing it.
			if (adBg.linkEffet == 2 && adBg.mojiAdShowType.equals(MojiAdShowType.BG_ANIMATION)) {
				if (adController != null) {
					adController.stopRender();
					adController.reset();
					adController.updateLinkData(adBg);
				}
				dismiss();
				AdStatistics.getInstance().setSessionState(adBg.sessionId, AdStatistics.getInstance().currentState);
				AdStatistics.getInstance().commitSession(adBg.sessionId);
				return;
			} else if (adBg.linkEffet == 1) { //更新连接线数据
				// Link effect 1 updates the link data and then continues to the normal show path.
				adController.updateLinkData(adBg);
			}
		} else { // 非连接线
			adController.setLinkage(false);
		}

		// Deferred to the UI message queue; the session check runs at that later time, so data
		// from a session that has since changed is dropped.
		post(new Runnable() {
			@Override
			public void run() {
				// 只展示当前会话的广告
				if (adManager == null || TextUtils.isEmpty(adManager.getSessionId()) || !adBg.sessionId.equals(adManager.getSessionId())) {
					return;
				}
				adController.setSessionId(adBg.sessionId);
				adController.showAd(adBg, adBg.sessionId);
			}
		});
	}

	@Override
	public void onAdViewGone(boolean isNoAD) {
		currentAdBg = null;
		Logger.info("zdxtag", "  onAdViewGone ");
		// The dynamic view is hidden and its frames deactivated before the fade starts.
		if (adController != null && adController.dynamicView != null) {
			adController.dynamicView.setVisibility(GONE);
			((DynamicAdView) adController.dynamicView).resetPlayState();
		}

		MojiAdPreference sp = new MojiAdPreference();
		sp.setBgAdId("");
		// A visible view fades out, goes GONE and then notifies; an already GONE view notifies at
		// once.
		if (getVisibility() != GONE) {
			AlphaAnimation animation = createAlphaAnimation(1f, 0f);
			clearAnimation();
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation) {

				}

				@Override public void onAnimationEnd(Animation animation) {
					setVisibility(GONE);
					if (listener != null) {
						listener.onBgAdHide();
					}
				}

				@Override public void onAnimationRepeat(Animation animation) {

				}
			});
			startAnimation(animation);
		} else if (listener != null) {
			listener.onBgAdHide();
		}
	}

	/**
	 * Going GONE also stops the dynamic view's render loop if it is still running, including the
	 * GONE set at the end of the fade-out.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.GONE) {
			if (adController != null && adController.dynamicView != null && ((DynamicAdView) adController.dynamicView).getRunningState()) {
				((DynamicAdView) adController.dynamicView).stopRender();
			}
		}

	}

	/**
	 * Records the shown ad id, fades in only if not already visible and reports the controller's
	 * showingBg, or currentAdBg when that is null.
	 */
	@Override
	public void onAdViewShown(AdBgController adBgController) {
		// 记录动态广告ID
		if (adBgController != null) {
			MojiAdPreference sp = new MojiAdPreference();
			sp.setBgAdId(adBgController.bgAdId);
		}
		if (getVisibility() != VISIBLE) {
			clearAnimation();
			setVisibility(VISIBLE);
			startAnimation(createAlphaAnimation(0f, 1f));
		}
		if (listener != null) {
			listener.onBgAdShow(adBgController != null && adBgController.showingBg != null ? adBgController.showingBg : currentAdBg);
		}
	}

	/**
	 * Posted, so hiding, stopRender and stopHint run later on the UI thread.
	 */
	@Override
	public void dismiss() {
		if (adController != null && adController.isLinking()) { //广告连接中
			return;
		}
		post(new Runnable() {
			@Override public void run() {
				onAdViewGone(false);
				if (adController != null) {
					adController.stopRender(); //停止渲染
					adController.stopHint(); //停止提示
				}
			}
		});
	}

	/**
	 * Exposure is recorded only while visible with a current session and a shown ad that has a
	 * session id.
	 */
	public void reportExposure() {
		if (getVisibility() == VISIBLE && adController != null && adManager != null && !TextUtils.isEmpty(adManager.getSessionId()) && adController.showingBg != null && !TextUtils
				.isEmpty(adController.showingBg.sessionId)) {
			adController.recordExposure();
		}
	}

	public void stopAd() {
		if (adController != null) {
			adController.stop();
		}
	}

	/**
	 * A new CommonAdControl is created for every click.
	 */
	public void handleAdClick(AdCommon adCommon) {
		CommonAdControl adControl = new CommonAdControl(context);
		adControl.setAdInfo(adCommon);
		adControl.setClick();
	}

	/**
	 * Also makes this view the session manager's listener, which is what feeds onAdDataChanged.
	 */
	public void setListener(BgAdViewListener listener) {
		this.listener = listener;
		adManager.setListener(this);
	}

	/**
	 * True only if the controller's linked ad is a linkage of type 1, its id appears in
	 * data.linkAdIds and the controller's handleLinkClick returns true. Example: ids 5 and 9 with
	 * linked id 9 are handled on the second pass; link effect 2 first clears this view's
	 * animation.
	 */
	public synchronized boolean handleLinkClick(MojiClickData data) {
		boolean result;
		if (adController == null || data == null || adController.linkedAdBg == null || adController.linkedAdBg.isLinkage != 1 || adController.linkedAdBg.linkageType != 1) {
			result = false;
		} else {
			result = false;
			for (Long id : data.linkAdIds) {
				if (id == adController.linkedAdBg.id) {
					if (data.linkEffet == 2) {
						clearAnimation();
					}
					result = adController.handleLinkClick(adController.linkedAdBg, data);
					break;
				}
			}
		}

		Logger.info("zdxlink", " result  - > " + result);
		return result;
	}

	public void setBgAlpha(float floatExtra) {
		if (adController != null) {
			adController.setBgAlpha(floatExtra);
		}
	}

	public interface BgAdViewListener {
		void onBgAdShow(AdBg bg);

		void onBgAdHide();
	}
}
