// The view properties of layout task_center_sign_day, in the package the Kotlin Android Extensions plugin
// gave them (the plugin is gone from Kotlin): each one looks its view up by id under the receiver.
@file:JvmName("TaskCenterSignDayViews")

package kotlinx.android.synthetic.main.task_center_sign_day.view

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dradenix.mjtaskcenter.R

val View.weekView: TextView
    get() = findViewById(R.id.weekView)

val View.goldIconView: LottieAnimationView
    get() = findViewById(R.id.goldIconView)

val View.goldTextView: TextView
    get() = findViewById(R.id.goldTextView)

val View.todayBgView: View
    get() = findViewById(R.id.todayBgView)

val View.normalBgView: View
    get() = findViewById(R.id.normalBgView)

val View.complementSignView: TextView
    get() = findViewById(R.id.complementSignView)
