/*
 * Drives TaskCenterRepositoryImpl.opTask step by step for a three-step task and checks the
 * progress kept in the local TaskRecord table. Each step passes a fresh NOT_START detail, so the
 * count can only come from the stored record, keyed by user id and task number. A record dated
 * over a day earlier is then written straight into the DAO to show that the count starts again
 * from 1.
 */
package com.dradenix.mjtaskcenter.data.impl;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.http.goldcoin.bean.Task;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.mjtaskcenter.data.OpTaskResult;
import com.dradenix.mjtaskcenter.data.TaskStatus;
import com.dradenix.mjtaskcenter.data.local.TaskCenterDatabase;
import com.dradenix.mjtaskcenter.data.local.TaskRecord;
import com.dradenix.mjtaskcenter.data.local.TaskRecordDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;

/**
 * Rules: a multi-step task's steps below its total are kept in the local progress store
 * (one record per user and task, counted per calendar day) and never reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskProgressTest {

    private static final TaskType TASK = TaskType.VIEW_FEED_DETAIL_3_TIMES;

    /**
     * The suspend opTask is run synchronously with runBlocking, and process_total is 3, so steps
     * one and two stay below the total.
     */
    private static OpTaskResult step(TaskCenterRepositoryImpl repository) throws InterruptedException {
        final Task detail = new Task();
        detail.task_num = TASK.getTaskNum();
        detail.process_total = 3;
        detail.status = TaskStatus.NOT_START.getCode();
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.opTask(TASK, detail, continuation));
    }

    @Test
    public void stepsBelowTheTotalCountUpLocallyAndRestartOnANewDay() throws Exception {
        // A logged-in user is needed because the record id is built from the user id "8001".
        AccountProvider.getInstance().saveLoginInfo("session-t", "8001", "token-t", false);
        TaskCenterRepositoryImpl repository = new TaskCenterRepositoryImpl();
        TaskRecordDao dao = TaskCenterDatabase.getDefault().taskRecordDao();
        // The id is built the same way the repository builds it, so the DAO lookups read the
        // repository's own record.
        String id = TaskRecord.generateId("8001", TASK.getTaskNum());

        OpTaskResult first = step(repository);
        assertEquals(TaskStatus.STARTING.getCode(), first.getStatus());
        // A step below the total grants no gold and leaves the task STARTING.
        assertEquals(0, first.getRewardGold());
        assertEquals(1, dao.findById(id).getCurrentProcess());
        assertEquals(2, step(repository).getProcessCurrent());
        assertEquals(2, dao.findById(id).getCurrentProcess());

        // a record from yesterday no longer counts
        dao.save(new TaskRecord(id, 2, System.currentTimeMillis() - 26L * 3600 * 1000));
        // The old count of 2 is ignored, so this step counts as the first of the new day.
        assertEquals(1, step(repository).getProcessCurrent());
        assertEquals(1, dao.findById(id).getCurrentProcess());
    }
}
