/*
 * Maps each task's numeric task_num to one shared handler that supplies the task button's label
 * and reacts to its click, using a registry filled once when the companion object is first used.
 * Callers hold a Task, look up its handler, call actionText to get the label and call
 * performAction when the view is clicked. get returns null for a number with no handler.
 * getOrEmpty logs the number instead and returns a handler with an empty label and no click
 * action.
 */
package com.dradenix.mjtaskcenter.action

import android.view.View
import androidx.collection.SparseArrayCompat
import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjtaskcenter.action.internal.FirstLoginHandler
import com.dradenix.mjtaskcenter.action.internal.FloatGoldHandler
import com.dradenix.mjtaskcenter.action.internal.ViewConditionWeatherTask
import com.dradenix.mjtaskcenter.action.internal.ViewDailyWeatherHandler
import com.dradenix.mjtaskcenter.action.internal.ViewFeedArticleHandler
import com.dradenix.mjtaskcenter.action.internal.ViewPraseMoonTask
import com.dradenix.mjtaskcenter.action.internal.ViewShortTimeWeatherTask
import com.dradenix.mjtaskcenter.action.internal.ViewWeatherAqiTask
import com.dradenix.mjtaskcenter.action.internal.WatchVideoHandler
import com.dradenix.tool.log.MJLogger

interface ActionHandler {
    companion object {
        /**
         * Keyed by TaskType.taskNum. It is filled only in init and never changed afterwards, so
         * every lookup sees the same set.
         */
        private val handlers = SparseArrayCompat<ActionHandler>()

        /**
         * Runs on first use of the companion, before get or getOrEmpty can execute, so lookups
         * never see a partly filled registry.
         */
        init {
            handlers.put(TaskType.FIRST_LOGIN_REWARD_GOLD.taskNum, FirstLoginHandler())
            handlers.put(TaskType.FLOAT_GOLD.taskNum, FloatGoldHandler())
            handlers.put(TaskType.WATCH_VIDEO.taskNum, WatchVideoHandler())
            handlers.put(TaskType.VIEW_FEED_DETAIL_3_TIMES.taskNum, ViewFeedArticleHandler())
            handlers.put(TaskType.VIEW_DAILY_WEATHER.taskNum, ViewDailyWeatherHandler())
            handlers.put(TaskType.VIEW_SHORT_TIME_WEATHER.taskNum, ViewShortTimeWeatherTask())
            handlers.put(TaskType.VIEW_CONDITION_WEATHER.taskNum, ViewConditionWeatherTask())
            handlers.put(TaskType.VIEW_CONDITION_WEATHER.taskNum, ViewConditionWeatherTask())
            handlers.put(TaskType.VIEW_WEATHER_AQI.taskNum, ViewWeatherAqiTask())
            handlers.put(TaskType.VIEW_PRASE_MOON.taskNum, ViewPraseMoonTask())
        }

        /**
         * Returns null when no handler is registered for task.task_num, so callers must check for
         * null.
         */
        fun get(task: Task): ActionHandler? {
            return handlers.get(task.task_num)
        }

        /**
         * 保证不能复回空
         */
        fun getOrEmpty(task: Task): ActionHandler {
            // An unregistered number is logged and answered with emptyHandler, so callers can use
            // the result without a null check.
            val handler = handlers.get(task.task_num)
            if (handler == null) {
                MJLogger.i("ActionHandler", "no handler found for task:${task.task_num}")
                return emptyHandler
            }
            return handler
        }

        /**
         * Initialised in textual order right after init and before any method can run, so
         * getOrEmpty never returns null.
         */
        private val emptyHandler: ActionHandler = object : ActionHandler {
            override fun actionText(task: Task): CharSequence {
                return ""
            }

            override fun performAction(view: View, task: Task) {
            }
        }
    }

    /**
     * Returns the button label for the task's current status, either a plain string or styled text
     * such as ActionHelper's progress text.
     */
    fun actionText(task: Task): CharSequence

    /**
     * Implementations use view.context to open screens or to submit the task to TaskCenterManager.
     */
    fun performAction(view: View, task: Task)
}
