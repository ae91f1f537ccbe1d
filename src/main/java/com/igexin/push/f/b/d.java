/*
 * Polling timer task with a one-week base period, reached through the shared instance from i().
 * Each run schedules the next poll, then acts only when several core flags allow it, the current
 * time is outside the blocked window and a further util check passes. When it acts, it calls
 * b_2.a().g(), sets core.f.F to 100 and starts f.i().j(). j() adds the task to the scheduler once
 * and then schedules a poll.
 */
package com.igexin.push.f.b;

import com.igexin.push.config.k;
import com.igexin.push.d.b_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: 轮询定时任务
 */
public class d extends g {

    // 单次轮询的间隔时间
    private long a_12 = k.F;

    // 是否已加入任务调度
    private AtomicBoolean b_4 = new AtomicBoolean(false);

    public d() {
        super(604800000L); // 一周
        o = true;
    }

    public static d i() {
        return e.a;
    }

    @Override
    public int b() {
        return 20160629;
    }

    @Override
    protected void a() {

        // The next run is set before the checks, so a run whose conditions fail still keeps
        // polling.
        a(a_12, TimeUnit.MILLISECONDS);

        // 时间区间判断，处于该区间内时不轮询
        boolean timeBlocked = com.igexin.push.util.a.a(System.currentTimeMillis());

        if (!com.igexin.push.core.f.m && com.igexin.push.core.f.i && com.igexin.push.core.f.j
                && com.igexin.push.core.f.k && !timeBlocked && com.igexin.push.util.a.a()) {
            com.igexin.b.a.c.b.a("PollingTimerTask|run = true");

            b_2.a().g();

            com.igexin.push.core.f.F = 100L;
            f.i().j();
        }
    }

    // 手动启动轮询
    public void j() {
        if (!b_4.get()) {
            com.igexin.b.a.b.c.b().a(this, false, true);
            b_4.set(true);
        }
        a(a_12);
    }

    // 手动启动周期为一周的定时器
    public void k() {
        a(604800000L, TimeUnit.MILLISECONDS);
    }

    // 安排下一次轮询
    private void a(long l) {
        a(l, TimeUnit.MILLISECONDS);
    }

}
