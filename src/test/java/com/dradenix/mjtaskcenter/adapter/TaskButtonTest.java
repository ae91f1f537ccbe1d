/*
 * Binds one task row per state through TaskCenterAdapter and reads the label of each row's action
 * button. The rows are built from Task objects that differ only in status and double value; one
 * shows a progress of 1 out of 3. It then taps the first button with no user logged in and checks
 * that the login screen is opened.
 */
package com.dradenix.mjtaskcenter.adapter;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dradenix.http.goldcoin.bean.Task;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.mjtaskcenter.R;
import com.dradenix.mjtaskcenter.data.TaskStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules: a task row's button follows the task's state, and a logged-out tap asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class TaskButtonTest {

    /**
     * Every row uses the same task number and a progress of 1 of 3, so only the status and the
     * double value change the label.
     */
    private static Task task(TaskStatus status, int doubleValue) {
        Task task = new Task();
        task.task_num = TaskType.VIEW_FEED_DETAIL_3_TIMES.getTaskNum();
        task.status = status.getCode();
        task.process_cur = 1;
        task.process_total = 3;
        task.double_val = doubleValue;
        return task;
    }

    @Test
    public void theButtonOfEachTaskStateAndALoggedOutTap() {
        Application app = ApplicationProvider.getApplicationContext();
        TaskCenterAdapter adapter = new TaskCenterAdapter();
        List<BaseTaskCenterItem> items = new ArrayList<>();
        // A RECEIVED task with double value 2 still offers the double, while with double value 1
        // it shows as done.
        items.add(new TaskItem(task(TaskStatus.NOT_START, 0)));
        items.add(new TaskItem(task(TaskStatus.STARTING, 0)));
        items.add(new TaskItem(task(TaskStatus.COMPLETE, 0)));
        items.add(new TaskItem(task(TaskStatus.RECEIVED, 2)));
        items.add(new TaskItem(task(TaskStatus.RECEIVED, 1)));
        items.add(new TaskItem(task(TaskStatus.DOUBLE, 2)));
        adapter.replaceData(items);
        // The label for STARTING embeds process_cur/process_total, which gives "1/3".
        String[] expected = {"看资讯", "进行中1/3", "领奖励", "翻倍金币", "已完成", "已完成"};
        FrameLayout parent = new FrameLayout(app);
        TextView first = null;
        for (int i = 0; i < expected.length; i++) {
            // Each holder is created and bound by hand against a detached FrameLayout, so no
            // RecyclerView layout pass is needed.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView action = holder.itemView.findViewById(R.id.actionView);
            assertEquals(expected[i], action.getText().toString());
            if (i == 0) {
                first = action;
            }
        }

        // The tap on the NOT_START row happens with no login saved, so it must route to the login
        // screen instead of running the task.
        first.performClick();
        // The rows were inflated with the application context, so the start is recorded on the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("a logged-out tap must ask to log in", started);
        assertEquals("com.dradenix.mjweather.me.activity.LoginByOneKeyActivity", started.getComponent().getClassName());
    }
}
