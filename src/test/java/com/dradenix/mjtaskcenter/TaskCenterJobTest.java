package com.dradenix.mjtaskcenter;

import android.app.Application;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.base.MJActivity;
import com.dradenix.http.goldcoin.bean.Task;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjtaskcenter.action.internal.FirstLoginHandler;
import com.dradenix.mjtaskcenter.data.OpSignResult;
import com.dradenix.mjtaskcenter.data.SignData;
import com.dradenix.mjtaskcenter.data.SignGoldType;
import com.dradenix.mjtaskcenter.data.SignType;
import com.dradenix.mjtaskcenter.data.TaskData;
import com.dradenix.mjtaskcenter.data.TaskStatus;
import com.dradenix.mjtaskcenter.data.impl.TaskCenterRepositoryImpl;
import com.dradenix.mjweather.gold.GoldTestLogin;
import com.dradenix.mjweather.gold.control.GoldManager;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J32: the task center, logged in: today is signed on opening (a second sign is refused), a task is done and its reward
 * claimed; the first-login reward (novice task) is paid once, after which the login task is done.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TaskCenterJobTest {

    /** stubs/data/gold/gold.json: sign_gold, Monday first; task 26 gives 20. */
    private static final int[] SIGN_GOLD = {10, 20, 30, 40, 50, 60, 100};

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void cleanUp() throws Exception {
        TaskCenterManager.INSTANCE.clearCache();
        TabAdRequestManager.INSTANCE.setWelfareCenterSwitchOn(false);
        GoldTestLogin.logout();
    }

    @Test
    public void openingSignsTodayOnceAndAClaimedTaskAddsItsCoins() throws Exception {
        new DefaultPrefer().setShowedAgree();
        TabAdRequestManager.INSTANCE.setWelfareCenterSwitchOn(true);
        GoldTestLogin.login();

        TaskCenterActivity screen = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        TextView todayGold = screen.findViewById(R.id.todayGoldCountView);
        TextView signDays = screen.findViewById(R.id.signDaysView);
        MainLooper.waitFor(() -> signDays != null && "1".contentEquals(signDays.getText()), 12000);
        SignData sign = TaskCenterManager.INSTANCE.getSignData().getValue();
        int dayGold = SIGN_GOLD[sign.getCurrentDayOfWeek().ordinal()];
        // signed on opening: one day in a row, today's coins are the day's
        assertEquals("1", screen.<TextView>findViewById(R.id.signDaysView).getText().toString());
        assertEquals(TaskStatus.RECEIVED.getCode(), sign.getDetails().get(sign.getCurrentDayOfWeek()).status);
        assertEquals(String.valueOf(dayGold), todayGold.getText().toString());

        // the second sign of the day is refused by the server
        OpSignResult again = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) ->
                new TaskCenterRepositoryImpl().opSign(sign.getCurrentDayOfWeek(), SignType.NORMAL, SignGoldType.NORMAL, k));
        assertNull(again);

        // the condition page reports the task done; the task center's button claims it
        TaskCenterManager.INSTANCE.opTask(screen, TaskType.VIEW_CONDITION_WEATHER, TaskStatus.NOT_START.getCode());
        MainLooper.waitFor(() -> TaskCenterManager.INSTANCE.findTask(TaskType.VIEW_CONDITION_WEATHER).status == TaskStatus.COMPLETE.getCode(), 12000);
        Task task = TaskCenterManager.INSTANCE.findTask(TaskType.VIEW_CONDITION_WEATHER);
        assertEquals(TaskStatus.COMPLETE.getCode(), task.status);
        TaskCenterManager.INSTANCE.opTask(screen, TaskType.VIEW_CONDITION_WEATHER, TaskStatus.COMPLETE.getCode());
        MainLooper.waitFor(() -> String.valueOf(dayGold + 20).contentEquals(todayGold.getText()), 12000);
        assertEquals(TaskStatus.RECEIVED.getCode(), TaskCenterManager.INSTANCE.findTask(TaskType.VIEW_CONDITION_WEATHER).status);
        assertEquals(String.valueOf(dayGold + 20), todayGold.getText().toString());

        // a refresh whose task list request fails (the server is down) keeps today's coins
        StubServer.stop();
        try {
            TaskCenterManager.INSTANCE.requestTaskList(false, false);
            MainLooper.waitFor(() -> TaskCenterManager.INSTANCE.getTaskData().getValue() == null, 12000);
        } finally {
            StubServer.start();
        }
        assertEquals(String.valueOf(dayGold + 20), todayGold.getText().toString());
    }

    @Test
    public void theFirstLoginRewardIsPaidOnceThenTheLoginTaskIsDone() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        GoldTestLogin.login();
        MJActivity screen = Robolectric.buildActivity(MJActivity.class).setup().get();
        FirstLoginHandler handler = new FirstLoginHandler();
        // not taken yet: the login task's button claims it (stubs/data/gold/gold.json: task 2, 188 coins, double 2)
        Task before = loginTask();
        assertEquals(TaskStatus.NOT_START.getCode(), before.status);
        assertEquals("领取金币", handler.actionText(before).toString());

        // after login the app asks for the reward: its dialog shows the coins, which are paid
        new GoldManager(screen).requestGoldRewardWhenFirstLogin(screen, 0);
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null, 12000);
        TextView num = ShadowDialog.getLatestDialog().findViewById(moji.com.mjgoldcoin.R.id.obtain_glod_title_num);
        assertEquals("188", num.getText().toString());
        assertEquals(188, loadTasks().getTodayGold());
        assertEquals("翻倍金币", handler.actionText(loginTask()).toString());

        // asked again: not paid again; its double (after the video) makes the task done
        new GoldManager(screen).requestGoldRewardWhenFirstLogin(screen, 0);
        new GoldManager(screen).requestGoldRewardWhenFirstLogin(screen, 2);
        MainLooper.waitFor(() -> loadTasks().getTodayGold() == 376, 12000);
        assertEquals(376, loadTasks().getTodayGold());
        assertEquals("已完成", handler.actionText(loginTask()).toString());
    }

    private static TaskData loadTasks() {
        try {
            return (TaskData) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) ->
                    new TaskCenterRepositoryImpl().loadTaskList(k));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static Task loginTask() {
        for (Task task : loadTasks().getList()) {
            if (task.task_num == TaskType.FIRST_LOGIN_REWARD_GOLD.getTaskNum()) {
                return task;
            }
        }
        throw new AssertionError("no login task");
    }
}
