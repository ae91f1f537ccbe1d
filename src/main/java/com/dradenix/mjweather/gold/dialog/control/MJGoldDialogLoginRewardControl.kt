/*
 * Control for the login-reward layout. When its view is set up, it binds a click on the gold
 * background image to the positive callback. It also reports a display event whose value depends
 * on a first-time flag, then adds one to a stored show counter.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.tutorial.preference.UserGuidePreference
import moji.com.mjgoldcoin.R

class MJGoldDialogLoginRewardControl(buider: Builder?) :
    AbsGoldDialogControl<MJGoldDialogLoginRewardControl.Builder>(buider) {

    override fun layoutId(): Int {
        return R.layout.dialog_login_reward_gold
    }

    override fun setCustomDialogView(dialog: MJGoldDialog<*>?, contentView: View?) {
        val goldBg = contentView!!.findViewById<ImageView>(R.id.dialog_gold_bg)
        // The !! calls mean onPositive() must have been set on the Builder, or a tap throws.
        goldBg.setOnClickListener {
            builder!!.onPositiveCallback!!.onClick(dialog, ETypeAction.POSITIVE)
        }

        val userGuidePreference = UserGuidePreference()
        // The flag is read before the counter below is raised, so the event reflects the state
        // before this showing.
        val eventValue = if (userGuidePreference.isShowGetGoldRewardDialogFirstTime()) "1" else "2"

        EventManager.getInstance().notifEvent(
            EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_LUCKYMONEY_SW, eventValue
        )
        userGuidePreference.setShowTimeFirstLoginGetGold(userGuidePreference.getShowTimeFirstLoginGetGold() + 1)
    }

    /**
     * context!! throws if it is null; type 5.
     */
    open class Builder(context: Context?) : MJGoldDialogDefaultControl.Builder(context!!, 5)
}
