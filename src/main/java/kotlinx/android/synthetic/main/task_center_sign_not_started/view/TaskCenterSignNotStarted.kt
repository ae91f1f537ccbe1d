// The view properties of layout task_center_sign_not_started, in the package the Kotlin Android Extensions
// plugin gave them (the plugin is gone from Kotlin): each one looks its view up by id under the receiver.
@file:JvmName("TaskCenterSignNotStartedViews")

package kotlinx.android.synthetic.main.task_center_sign_not_started.view

import android.view.View
import com.dradenix.mjtaskcenter.R

val View.startView: View
    get() = findViewById(R.id.startView)
