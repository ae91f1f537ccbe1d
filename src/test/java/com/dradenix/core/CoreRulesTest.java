/*
 * Checks core rules under Robolectric: lookups in the API registry, the router's mapping from path
 * to activity, ProcessPrefer values kept across instances, and the order in which the thread pool
 * runs tasks. The async lookup and router checks idle the main looper before asserting, so work
 * posted there has run. The priority check drains a PriorityBlockingQueue by hand, so the order it
 * sees comes only from how MJFutureTask instances compare, not from pool threads.
 */
package com.dradenix.core;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.api.APIListener;
import com.dradenix.api.APIManager;
import com.dradenix.iapi.statistics.IEventUploaderAPI;
import com.dradenix.router.MJRouter;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.wrapper.MJFutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The rules the core rests on: API registry, router table, preferences, thread pool order. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void apiRegistryFindsWhatStartUpRegisteredAndFailsForTheRest() {
        // IEventUploaderAPI must already be registered when the test runs, while UnknownAPI is
        // declared only in this class, so a local lookup for it yields null.
        assertNotNull(APIManager.getLocal(IEventUploaderAPI.class));
        assertNull(APIManager.getLocal(UnknownAPI.class));
        // A one-element array lets the anonymous listener store the failure code; 0 means no
        // callback has arrived yet.
        final int[] code = {0};
        APIManager.getAsync(UnknownAPI.class, new APIListener<UnknownAPI>() {
            @Override
            public void onSuccess(UnknownAPI api) {
                fail("nothing registered it");
            }

            @Override
            public void onFailed(int failCode) {
                code[0] = failCode;
            }
        });
        // Runs callbacks queued on the main looper so that onFailed has had its chance before the
        // code is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APIManager.CODE_NOT_REGISTERED, code[0]);
    }

    interface UnknownAPI extends com.dradenix.api.IAPI {
    }

    @Test
    public void routerStartsTheActivityOfAPathAndRejectsUnknownPaths() {
        Application app = ApplicationProvider.getApplicationContext();
        // The extra key "target_url" must match the key read back from the started intent below.
        MJRouter.getInstance().build("web/activity").withString("target_url", "https://example.org").start();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null if nothing was started, so the next line would throw
        // rather than fail the assertion cleanly.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dradenix.webview.BrowserActivity", started.getComponent().getClassName());
        assertEquals("https://example.org", started.getStringExtra("target_url"));
        try {
            // Only IllegalArgumentException counts as a pass; any other exception type escapes and
            // fails the test.
            MJRouter.getInstance().build("no/such").start();
            fail("an unknown path must throw");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void preferencesKeepValuesAndFallBackToDefaults() {
        ProcessPrefer prefer = new ProcessPrefer();
        // A fresh ProcessPrefer returns the caller's default while the key has no stored value.
        assertEquals("fallback", prefer.getString(ProcessPrefer.KeyConstant.AD_VERSION, "fallback"));
        prefer.setString(ProcessPrefer.KeyConstant.AD_VERSION, "8030202");
        // A second, new instance reads the value back, so it is not held only in the first object.
        assertEquals("8030202", new ProcessPrefer().getString(ProcessPrefer.KeyConstant.AD_VERSION, "fallback"));
    }

    @Test
    public void queuedTasksRunByPriorityThenInSubmissionOrder() {
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        List<String> order = new ArrayList<>();
        // names and priorities are parallel arrays, so index i gives a task's name and its
        // priority; the two HIGH tasks go in as high1 then high2 to test the tie-break.
        String[] names = {"low", "high1", "normal", "high2", "realtime", "background"};
        ThreadPriority[] priorities = {ThreadPriority.LOW, ThreadPriority.HIGH, ThreadPriority.NORMAL,
                ThreadPriority.HIGH, ThreadPriority.REAL_TIME, ThreadPriority.BACKGROUND};
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            // Void task with a null result; running it appends the task's name to order.
            queue.add(new MJFutureTask<Void>(() -> order.add(name), null, priorities[i]));
        }
        // Each poll takes the head by the queue's ordering, giving REAL_TIME, HIGH, NORMAL, LOW,
        // BACKGROUND, with the equal HIGH tasks in submission order (high1 before high2).
        while (!queue.isEmpty()) {
            queue.poll().run();
        }
        assertEquals("[realtime, high1, high2, normal, low, background]", order.toString());
    }

    @Test
    public void serialTasksRunOneAtATimeInSubmissionOrder() throws Exception {
        List<Integer> order = new ArrayList<>();
        AtomicInteger running = new AtomicInteger();
        AtomicInteger mostAtOnce = new AtomicInteger();
        // One count per task; await below waits up to ten seconds for all five.
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            final int n = i;
            MJPools.executeWithMJThreadPool(() -> {
                // Tracks the highest number of tasks running at once; the assertion below requires
                // it to be 1.
                mostAtOnce.accumulateAndGet(running.incrementAndGet(), Math::max);
                // order is a plain ArrayList, so each add is synchronized in case tasks run on
                // different threads.
                synchronized (order) {
                    order.add(n);
                }
                try {
                    // The 50 ms sleep keeps each task running long enough that two tasks started
                    // together would both be counted in running.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                running.decrementAndGet();
                done.countDown();
            }, ThreadType.SERIAL_THREAD);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, mostAtOnce.get());
        assertEquals("[0, 1, 2, 3, 4]", order.toString());
    }
}
