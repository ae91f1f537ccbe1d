/*
 * Control that reuses the login-reward layout but leaves setCustomDialogView empty. As a result,
 * it adds no background click binding and sends no event.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.content.Context
import android.view.View
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import moji.com.mjgoldcoin.R

class MJGoldDialogSignControl : AbsGoldDialogControl<MJGoldDialogSignControl.Builder> {

    constructor(builder: Builder?) : super(builder) {}

    override fun layoutId(): Int {
        return R.layout.dialog_login_reward_gold
    }

    override fun setCustomDialogView(dialog: MJGoldDialog<*>?, contentView: View?) {
    }

    /**
     * Fixes type 7; context!! throws on null.
     */
    open class Builder(context: Context?) : MJGoldDialogDefaultControl.Builder(context!!, 7)

}
