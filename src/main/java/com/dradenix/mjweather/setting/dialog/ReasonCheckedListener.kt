/*
 * Reports the reason picked in a CloseGoldReasonDialog as a MAIN_COIN_RETENTIONWINDOW_IMPROVE_CK
 * event with a short label, then dismisses that dialog.
 */
package com.dradenix.mjweather.setting.dialog

import android.widget.RadioGroup
import com.dradenix.mjweather.R
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager

internal class ReasonCheckedListener(private val dialog: CloseGoldReasonDialog) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Each of the four radio ids is mapped to one fixed label string.
        when (checkedId) {
            R.id.rb_too_little -> EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_RETENTIONWINDOW_IMPROVE_CK, "toolittle")
            R.id.rb_onlyweather -> EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_RETENTIONWINDOW_IMPROVE_CK, "onlyweather")
            R.id.rb_no_beleive -> EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_RETENTIONWINDOW_IMPROVE_CK, "disbelieve")
            R.id.rb_no_reason -> EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_RETENTIONWINDOW_IMPROVE_CK, "nondisclosure")
        }
        // Dismissal happens for any checked id, including ids not matched above, which send no
        // event.
        dialog.dismiss()
    }

}
