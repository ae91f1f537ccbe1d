/*
 * Shows the gold-coin tutorial page with a login button and an open-weather button, and finishes
 * with a result code for the caller. Login state decides whether the login button is visible.
 * Leaving toward the main screen checks SilentCityManager's first-run flag. On a first run with no
 * saved areas, it cancels the pending weather request and opens the add-area screen for request
 * 112. It then finishes with whatever result that screen, or the login screen (request 1),
 * returns. finishWithResult posts TutorialEndEvent on the Bus.
 */
package com.dradenix.tutorial;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.Bus;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.action.TutorialEndEvent;
import com.dradenix.tutorial.preference.UserGuidePreference;

import java.util.List;

import moji.com.mjgoldcoin.R;

public class GoldCoinLoginPromptActivity extends MJActivity implements View.OnClickListener {
    private ImageView loginButton;
    private ImageView openWeatherButton;

    /**
     * Set by the first finishWithResult call, so the result, finish and TutorialEndEvent happen at
     * most once even if a click and an activity result both arrive.
     */
    private boolean finishHandled;
    private UserGuidePreference userGuidePreference = new UserGuidePreference();
    /**
     * Result code returned when the user leaves toward the main screen, and also the page type
     * sent to the add-area screen.
     */
    public static final int PAGE_MAIN = 222;
    public static final String AREA_PAGE = "area_page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DeviceTool.setTransparentStatusBar(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_coin_tutorial);
        initView();
        // Listeners are attached after initView because they need the views it found.
        initEvent();
        initData();
    }

    private void initView() {
        loginButton = findViewById(R.id.btn_login);
        openWeatherButton = findViewById(R.id.btn_open_weather);
    }

    private void initEvent() {
        loginButton.setOnClickListener(this);
        openWeatherButton.setOnClickListener(this);
    }

    private void initData() {
        // A logged-in user gets an INVISIBLE login button, which keeps its layout space. Otherwise
        // the login-page show event is also recorded. The page show event below is recorded in
        // both cases.
        if(AccountProvider.getInstance().isLogin()){
            loginButton.setVisibility(View.INVISIBLE);
        }else {
            loginButton.setVisibility(View.VISIBLE);
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_TUTORIAL_LOGINPAGE_SW);
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_TUTORIAL_PAGE_SW);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            handleLoginClick();
        } else if (v.getId() == R.id.btn_open_weather) {
            goToMainActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back clears the agree flag, so MJTutorialManager.isNeedShow again depends on
            // TUTORIAL_SHOW alone, and it returns result 105 instead of PAGE_MAIN.
            userGuidePreference.setShowedAgree(false);
            this.setResult(105);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToMainActivity() {
        intentToMainActivity();
        // The open-weather path records "0"; handleLoginClick records "1" when it opens the login
        // screen.
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_TUTORIAL_LOGINBTN_CK, "0");
    }

    /**
     * needAddArea keeps the two outcomes apart: either the add-area screen opens and this page
     * waits for onActivityResult, or the page finishes at once with PAGE_MAIN.
     */
    public void intentToMainActivity() {
        boolean needAddArea = false;
        if (SilentCityManager.instance().getFirstRun()) {
            List<AreaInfo> allAreas = MJAreaManager.getAllAreas(getApplicationContext());
            if (allAreas == null || allAreas.isEmpty()) {
                // The silent location weather request is stopped before the user picks an area by
                // hand.
                SilentCityManager.instance().cancelRequest();
                startAddAreaActivity(PAGE_MAIN);
                needAddArea = true;
            }
        }
        if (!needAddArea) {
            finishWithResult(PAGE_MAIN);
        }
    }

    private void finishWithResult(int result) {
        if (finishHandled == false) {
            finishHandled = true;
            setResult(result);
            finish();
            Bus.getInstance().post(new TutorialEndEvent());
            // Replaces the exit animation with a fade; it must follow finish() to apply to this
            // transition.
            overridePendingTransition(0, R.anim.alpha_out);
        }
    }

    private void startAddAreaActivity(int pageType) {
        // The target activity is named by a class string, so it is resolved only at run time.
        ComponentName cn = new ComponentName(this, "com.garvenia.area.AddAreaFirstRunActivity");
        Intent intent = new Intent();
        intent.putExtra("is_first_run", SilentCityManager.instance().getFirstRun());
        intent.putExtra(AREA_PAGE, pageType);
        intent.setComponent(cn);
        startActivityForResult(intent, 112);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 is the add-area request and 1 is the login request from handleLoginClick. Either one
        // ends this page with the code it got back; for example, login returning RESULT_OK (-1)
        // finishes with -1.
        if (requestCode == 112 || requestCode == 1) {
            finishWithResult(resultCode);
        }
    }

    private void handleLoginClick() {
        if (!AccountProvider.getInstance().isLogin()) {
            // Request code 1 matches the check in onActivityResult; the final argument 7 is passed
            // to the account module as is.
            AccountProvider.getInstance().openLoginActivityForResult(GoldCoinLoginPromptActivity.this, 1, 7);
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_TUTORIAL_LOGINBTN_CK, "1");
        } else if (MJAreaManager.hasLocationArea()) {
            goToMainActivity();
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_TUTORIAL_LOGINBTN_CK, "0");
        }
    }

}
