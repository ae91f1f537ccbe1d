/*
 * Full-screen activity that shows one splash ad passed in through its intent extras, and closes
 * itself when the ad finishes or is missing. onCreate raises a shared TabAdRequestManager flag
 * that onDestroy clears, and onDestroy also posts DisconnectHotSplashAdEvent on EventBus. A
 * SplashAdView fills the layout and reports back through OnFinishListener, either to close or to
 * hand a video ad to SplashVideoTransActivity. Each finish reports the session to AdStatistics and
 * releases the ad view.
 */
package com.dradenix.mjweather;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dradenix.base.MJActivity;
import com.dradenix.base.event.DisconnectHotSplashAdEvent;
import com.dradenix.mjad.splash.activity.SplashVideoTransActivity;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplashVideo;
import com.dradenix.mjad.splash.view.SplashAdView;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.MeizuTool;
import com.dradenix.tool.log.MJLogger;

import org.greenrobot.eventbus.EventBus;

public class TableScreenActivity extends MJActivity implements SplashAdView.OnFinishListener {

    private SplashAdView splashAdView;
    private LinearLayout splashContainer;
    /**
     * Filled from the "ad_splash_session_id" extra; Bundle.getString returns null when the key is
     * absent, so this may become null despite the "" default.
     */
    private String sessionId = "";

    @Override
    public void finish() {
        // Statistics and release run on every finish path, including the one onCreate takes when
        // there is no valid ad.
        super.finish();
        AdStatistics.getInstance().appOver(sessionId);
        if (splashAdView != null) {
            splashAdView.releaseAdView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TabAdRequestManager.INSTANCE.setShowSplashAdView(true);
        // requestWindowFeature must come before setContentView, or the platform throws, so the
        // window setup stays at the top of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_screen);
        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_SPLASH_SHOW_TYPE, "1");
        MeizuTool.hide(getWindow().getDecorView());
        splashContainer = (LinearLayout) findViewById(R.id.ll_splash_view);
        splashAdView = new SplashAdView(this, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
            .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        splashContainer.addView(splashAdView, layoutParams);
        splashAdView.setOnFinishListener(this);
        Intent intent = getIntent();
        AdMojiSplash ad = null;
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                sessionId = bundle.getString("ad_splash_session_id");
                try {
                    // Any failure here, such as a wrong type or a deserialization error, is logged
                    // and leaves ad null, which leads to the no-ad branch below.
                    ad = (AdMojiSplash) bundle.getSerializable("ad_splash");
                } catch (Throwable e) {
                    MJLogger.e("AdMojiSplash", e);
                }
            }
        }
        // With no valid ad, finish() only schedules the close, so onCreate continues and
        // setDataFromBackground still receives the ad, possibly null.
        if (ad == null || !ad.isValid()) {
            AdStatistics.getInstance().noSplashAd(sessionId);
            finish();
        } else {
            splashAdView.setActivity(this);
        }
        splashAdView.setDataFromBackground(ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag here pairs with setting it at the start of onCreate.
        TabAdRequestManager.INSTANCE.setShowSplashAdView(false);
        EventBus.getDefault().post(new DisconnectHotSplashAdEvent());
    }

    @Override
    public void onSplashFinish(boolean showSplashDefault) {
        finish();
        // The transition is set after finish() so that it applies to this close.
        if (showSplashDefault) {
            overridePendingTransition(R.anim.activity_open_right_in, R.anim.activity_open_right_out);
        }
    }

    @Override
    public void onSplashVideo(AdSplashVideo adSplashVideo, boolean direct_boost) {
        if (adSplashVideo != null) {
            Intent intent = new Intent(TableScreenActivity.this, SplashVideoTransActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ad_splash", adSplashVideo);
            // The video page is told not to show the default splash and that it comes from the
            // background, and the boost flag is passed through.
            bundle.putBoolean("if_show_default", false);
            bundle.putBoolean("if_from_background", true);
            bundle.putBoolean("is_boost", direct_boost);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.activity_open_right_in, R.anim.empty_instead_time_0);
        } else {
            finish();
        }
    }

    /**
     * Back presses are swallowed; only the ad view's callbacks or a missing ad close the screen.
     */
    @Override
    public void onBackPressed() {

    }
}
