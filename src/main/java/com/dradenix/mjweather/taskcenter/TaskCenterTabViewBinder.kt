/*
 * Binds the task-center tab's icon, label and image badge from a TaskCenterTabConfig, and clears
 * that badge when the tab is clicked. setupTabData loads the icon and badge through Picasso, and
 * only a successful badge load stores the config on the BadgeView under
 * R.id.tab_task_center_badge_config_id. onTabClicked reads that tag back and records the config id
 * in TabTaskCenterPrefer. Later setupTabData calls with the same id then keep the badge hidden.
 */
package com.dradenix.mjweather.taskcenter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.dradenix.badge.BadgeView
import com.dradenix.imageview.TabImageView
import com.dradenix.mjweather.MainTabType
import com.dradenix.mjweather.R
import com.dradenix.tool.log.MJLogger
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * 任务中心Tab的图标、文字和角标绑定
 */
object TaskCenterTabViewBinder {
    /**
     * 点击任务中心Tab
     */
    @JvmStatic
    fun onTabClicked(badgeView: BadgeView?) {
        // Without a badge view, no clicked id is recorded.
        if (badgeView == null) return
        // 这个ID用来控制要不要隐藏任务中心Tab的Badge
        val tag = badgeView.getTag(R.id.tab_task_center_badge_config_id)
        (tag as? TaskCenterTabConfig)?.let {
            // The tag holds a config only after a badge bitmap was shown, so clicking a tab whose
            // badge never appeared records nothing.
            TabTaskCenterPrefer().clickedId = it.id
        }
        // Replacing the tag with Unit means a second click before the next badge load finds no
        // config and leaves the stored id unchanged.
        badgeView.setTag(R.id.tab_task_center_badge_config_id, Unit)
        badgeView.hide()
    }

    /**
     * 配置Tab
     */
    @JvmStatic
    fun setupTabData(tabView: View, badgeView: BadgeView?, config: TaskCenterTabConfig) {
        val tabImageView: TabImageView = tabView.findViewById(R.id.main_tab_iv)
        val mainTabTextView: TextView = tabView.findViewById(R.id.main_tab_tv)

        // A null or blank image falls back to the default drawable instead of leaving the previous
        // icon.
        if (config.image.isNullOrBlank()) {
            tabImageView.resetToDefaultDrawable()
        } else {
            Picasso.with(tabImageView.context).load(config.image).into(tabImageView)
        }

        if (config.text.isNullOrBlank()) {
            mainTabTextView.setText(MainTabType.TASK_CENTER_TAB.textRes)
        } else {
            mainTabTextView.text = config.text
        }

        // 设置角标:
        if (badgeView == null) {
            return
        }
        // Once onTabClicked has recorded a config's id, any later config with that same id keeps
        // the badge hidden. A config with a different id can show the badge again.
        if (TabTaskCenterPrefer().clickedId == config.id) {
            badgeView.hide()
            return
        }
        if (config.badge.isNullOrBlank()) {
            badgeView.hide()
        } else {
            Picasso.with(badgeView.context).load(config.badge).into(object : Target {
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                override fun onBitmapFailed(errorDrawable: Drawable?) {
                    badgeView.hide()
                }

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    if (bitmap == null) {
                        badgeView.hide()
                        return
                    }
                    MJLogger.i("TaskCenterTabViewBinder", "show badge")
                    // The bitmap is drawn as an ImageSpan over one space character, covering
                    // indices 0 to 1, so the badge shows the image rather than text.
                    val imgSpan = ImageSpan(badgeView.context, bitmap)
                    val spanString = SpannableString(" ")
                    spanString.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                    badgeView.text = spanString
                    badgeView.show()

                    // 设置Tag，点击的时候判断有无显示小红点
                    badgeView.setTag(R.id.tab_task_center_badge_config_id, config)
                }
            })
        }
    }
}
