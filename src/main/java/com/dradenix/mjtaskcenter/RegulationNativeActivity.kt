/*
 * Plain screen that shows the regulation layout under a title bar, registered with the router at
 * taskCenter/regulation. It can also be opened directly through the companion start method from
 * any Context.
 */
package com.dradenix.mjtaskcenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradenix.base.MJActivity
import com.dradenix.router.annotation.Router
import com.dradenix.titlebar.MJTitleBar

@Router(path = "taskCenter/regulation")
class RegulationNativeActivity : MJActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regulation)
        // Applies the title bar's default status-bar mask background once the layout is inflated.
        findViewById<MJTitleBar>(R.id.title_bar).setStatusBarMaskDefaultBgColor()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RegulationNativeActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which
            // Android requires there. An Activity context launches into its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
