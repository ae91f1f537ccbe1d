// The view properties of layout task_center_sign_not_started, in the package the Kotlin Android Extensions
// plugin gave them (the plugin is gone from Kotlin). SignNotStartedView inflates the layout into itself and
// imports this package, so the property is looked up under the view that uses it.
@file:JvmName("TaskCenterSignNotStartedViews")

package kotlinx.android.synthetic.main.task_center_sign_not_started

import android.view.View
import com.dradenix.mjtaskcenter.R

val View.startView: View
    get() = findViewById(R.id.startView)
