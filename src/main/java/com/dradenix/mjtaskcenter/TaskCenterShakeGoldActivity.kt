/*
 * Hosts the shake-gold page, reachable through the router path taskCenter/shakeGold or the start
 * helper, which adds NEW_TASK for non-activity contexts. onCreate commits a
 * TaskCenterShakeGoldFragment synchronously, calls onHiddenChanged(false) on it so it treats
 * itself as visible, and reports the page exposure event.
 */
package com.dradenix.mjtaskcenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradenix.base.MJActivity
import com.dradenix.router.annotation.Router
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager

@Router(path = "taskCenter/shakeGold")
class TaskCenterShakeGoldActivity : MJActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TaskCenterShakeGoldActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_center_shake_gold_activity)
        val fragment = TaskCenterShakeGoldFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.containerView, fragment, "task_center_shake_gold")
            .commitNow()
        fragment.onHiddenChanged(false)

        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_COINACTIVITY_SHAKEPAGE_SW)
    }
}
