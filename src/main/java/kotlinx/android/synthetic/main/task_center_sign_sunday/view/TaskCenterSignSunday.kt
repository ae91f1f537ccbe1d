// The view properties of layout task_center_sign_sunday, in the package the Kotlin Android Extensions
// plugin gave them (the plugin is gone from Kotlin): each one looks its view up by id under the receiver.
@file:JvmName("TaskCenterSignSundayViews")

package kotlinx.android.synthetic.main.task_center_sign_sunday.view

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dradenix.mjtaskcenter.R

val View.goldIconView: LottieAnimationView
    get() = findViewById(R.id.goldIconView)

val View.todayBgView: View
    get() = findViewById(R.id.todayBgView)

val View.normalBgView: View
    get() = findViewById(R.id.normalBgView)
