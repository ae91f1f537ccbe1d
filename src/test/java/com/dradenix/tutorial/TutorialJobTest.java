/*
 * Checks the first-run gold-coin tutorial. ITutorialGoldCoinAPI starts GoldCoinLoginPromptActivity
 * for a result once, and the prompt's open-weather button starts the first-run add-city screen
 * with the same request code. A result from that screen finishes the prompt and posts one
 * TutorialEndEvent. The test object counts those events in ends; it subscribes to EventBus inside
 * each test and unsubscribes afterwards. The city cache is cleared before and after each test, so
 * cities added here do not reach other tests.
 */
package com.dradenix.tutorial;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.api.APIManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.iapi.gold.ITutorialGoldCoinAPI;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.tool.action.TutorialEndEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import moji.com.mjgoldcoin.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37: the first run shows the gold-coin prompt once; "open weather" without a city goes to add a city, and the tutorial ends. */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobTest {

    /**
     * JUnit makes a new instance for each test, so the count starts at 0 every time.
     */
    private int ends;

    @Subscribe
    public void onEnd(TutorialEndEvent event) {
        // EventBus's default mode delivers on the posting thread. The asserts read ends right
        // after each action, which relies on the end event being posted synchronously.
        ends++;
    }

    /** MJAreaManager keeps its city cache in statics, which outlive one test's application. */
    @Before
    @After
    public void forgetCities() throws Exception {
        NewProcess.cities();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void firstRunShowsThePromptOnceThenAddsACityAndEndsTheTutorial() {
        Application app = ApplicationProvider.getApplicationContext();
        EventBus.getDefault().register(this);
        ITutorialGoldCoinAPI api = APIManager.getLocal(ITutorialGoldCoinAPI.class);
        // Marks this run as a first run, so isNeedShowTutorial answers true once.
        api.setIsFirstRun(true);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(api.isNeedShowTutorial());
        // The request code 112 must come back unchanged on both the prompt and the add-city
        // screen.
        api.enterTutorialActivity(main, 112, true);
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GoldCoinLoginPromptActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(112, prompt.requestCode);
        assertTrue(prompt.intent.getBooleanExtra(MJTutorialManager.IS_FIRST_RUN, false));
        // shown once only
        assertFalse(api.isNeedShowTutorial());

        Activity screen = Robolectric.buildActivity(GoldCoinLoginPromptActivity.class, prompt.intent).setup().get();
        // not logged in: the login button shows
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_login).getVisibility());
        screen.findViewById(R.id.btn_open_weather).performClick();
        ShadowActivity.IntentForResult addArea = shadowOf(screen).getNextStartedActivityForResult();
        // The add-city screen is matched by its class-name string. Its extras carry the first-run
        // flag and PAGE_MAIN as the page to go back to.
        assertEquals("com.garvenia.area.AddAreaFirstRunActivity", addArea.intent.getComponent().getClassName());
        assertEquals(112, addArea.requestCode);
        assertTrue(addArea.intent.getBooleanExtra("is_first_run", false));
        assertEquals(GoldCoinLoginPromptActivity.PAGE_MAIN, addArea.intent.getIntExtra(GoldCoinLoginPromptActivity.AREA_PAGE, 0));
        // the prompt waits for the add-city screen's result
        assertFalse(screen.isFinishing());
        assertEquals(0, ends);

        // the city is added: the prompt hands the add-city result back and the tutorial ends once
        MJAreaManager.addCommArea(app, 101, "北京");
        // Robolectric does not really start the add-city screen, so its result is delivered by
        // hand after a city is stored. The intent is the request the prompt made, and the result
        // is RESULT_OK.
        shadowOf(screen).receiveResult(addArea.intent, Activity.RESULT_OK, new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, ends);

        // next start: no prompt, the tutorial ends at once
        api.enterTutorialActivity(main, 114, false);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(2, ends);
    }

    /** Rules: back on the prompt answers 105 and ends nothing; a logged-in user is offered no login. */
    @Test
    public void backAnswers105AndALoggedInUserGetsNoLoginButton() {
        Application app = ApplicationProvider.getApplicationContext();
        EventBus.getDefault().register(this);
        Intent intent = new Intent(app, GoldCoinLoginPromptActivity.class);
        Activity screen = Robolectric.buildActivity(GoldCoinLoginPromptActivity.class, intent).setup().get();
        // A single ACTION_DOWN of the back key is enough for the prompt to finish with result 105.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(105, shadowOf(screen).getResultCode());
        assertEquals(0, ends);

        // Logs in with fixed values so the second screen sees an account. The finally block logs
        // out so later tests start logged out.
        AccountProvider.getInstance().saveLoginInfo("s", "10001", "t", false);
        try {
            Activity logged = Robolectric.buildActivity(GoldCoinLoginPromptActivity.class, intent).setup().get();
            // The button must be INVISIBLE, not GONE, so it keeps its space in the layout.
            assertEquals(View.INVISIBLE, logged.findViewById(R.id.btn_login).getVisibility());
        } finally {
            AccountProvider.getInstance().logout(app);
        }
    }
}
