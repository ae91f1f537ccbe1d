/*
 * Opens a full-screen host for the task center. The null-tolerant start helper launches it, and
 * onCreate places a TaskCenterFragment with isFromActivity = 1 into containerView, then marks that
 * fragment as shown so its sign and load logic runs.
 */
package com.dradenix.mjtaskcenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradenix.base.MJActivity

class TaskCenterActivity : MJActivity() {
    companion object {
        fun start(context: Context?) {
            if (context == null) return
            val intent = Intent(context, TaskCenterActivity::class.java)
            // Starting an activity from a non-activity context, such as the application, requires
            // NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_center_activity)
        val taskCenterFragment = TaskCenterFragment()
        val bundle = Bundle()
        bundle.putInt("isFromActivity", 1)
        taskCenterFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.containerView, taskCenterFragment, "task_center")
            .commitNow()
        taskCenterFragment.onHiddenChanged(false)
    }
}
