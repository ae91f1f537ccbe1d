/*
 * Runs a shared visibility-check loop for ad views. addTrack registers a script and view with a
 * ViewAbilityJsExplorer for each company, creating it on first use, and the first call also
 * schedules ExploreTask. That task runs every 200 ms on a single scheduler thread and calls
 * onExplore on every registered explorer. Both paths lock the ViewAbilityJsService class object,
 * so the explorer map is not read and written at the same time, and that lock is shared by all
 * instances.
 */
package cn.com.pridevel.mobile.tracking.viewability.webjs;

import android.content.Context;
import android.view.View;

import cn.com.pridevel.mobile.tracking.bean.Company;
import cn.com.pridevel.mobile.tracking.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 服务。不同的addTrack入口进入，0.2秒1次唯一定时器
 *
 */

public class ViewAbilityJsService {

    /**
     * 所有的js可见性监测抓取器
     */
    private HashMap<String/*company name*/, ViewAbilityJsExplorer> explorers;

    /**
     * 定时调度器
     */
    private ScheduledExecutorService executor = null;

    /**
     * 定时器有没有启动
     */
    private boolean timerStarted = false;

    private Context context;

    public ViewAbilityJsService(Context context) {
        this.context = context;
        explorers = new HashMap<>();
        executor = Executors.newScheduledThreadPool(1); //single-threaded scheduler for the repeating explore task
        // 清楚过期数据。
        DataCacheManager.getInstance(this.context).clearnExpiredData();
        timerStarted = false;
    }

    /**
     * 添加一条可见性检测
     *
     * @param js
     * @param adView
     * @param company    使用哪家公司的脚本
     * @param hasTracked js加上检测就算是一次曝光?
     */
    public void addTrack(String js, View adView, Company company, boolean hasTracked) {
        // The first call starts the loop with no initial delay. Later calls only add tasks,
        // because timerStarted stays true for the life of the service.
        synchronized (ViewAbilityJsService.class) {
            if (!timerStarted) {
                executor.scheduleWithFixedDelay(new ExploreTask(), 0, 200, TimeUnit.MILLISECONDS);
                timerStarted = true;
            }
            WeakReference<View> adViewRef = null;
            if (adView != null) {
                adViewRef = new WeakReference<>(adView);
            }
            View currentView = adViewRef == null ? null : adViewRef.get();
            // A null view is only logged; the task is still added with a null view.
            if (currentView == null) {
                Logger.w("the adView is null.");
            }
            // Explorers are keyed by company name, so two Company objects with the same name share
            // one explorer; a null company throws here.
            ViewAbilityJsExplorer explorer = explorers.get(company.name);
            if (explorer == null) {
                explorer = new ViewAbilityJsExplorer(context, company);
                explorers.put(company.name, explorer);
            }
            explorer.addExplorerTask(js, currentView, hasTracked);
        }
    }

    private final class ExploreTask extends TimerTask {

        @Override
        public void run() {
            // The catch keeps any exception from escaping run; under scheduleWithFixedDelay an
            // escaped exception would stop all later runs.
            try {
                synchronized (ViewAbilityJsService.class) {
                    for (String key : explorers.keySet()) {
                        ViewAbilityJsExplorer exploer = explorers.get(key);
                        exploer.onExplore();
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

    }

}
