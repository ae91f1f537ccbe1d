/*
 * Big-gold-obtained dialog: it only picks its layout and leaves all binding to the base control.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.content.Context
import android.view.View
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import moji.com.mjgoldcoin.R

/**
 * 获得大额金币的弹窗
 */
class MJGoldDialogBigGoldObtainedControl(builder: MJGoldDialogBigGoldObtainedControl.Builder?) : AbsGoldDialogControl<MJGoldDialogBigGoldObtainedControl.Builder?>(builder) {
    public override fun layoutId(): Int = R.layout.dialog_big_gold_obtained
    override fun setCustomDialogView(dialog: MJGoldDialog<*>?, view: View?) {

    }

    /**
     * Context must be non-null because !! throws otherwise; it passes a fixed 6 to the default
     * builder.
     */
    open class Builder(context: Context?) : MJGoldDialogDefaultControl.Builder(context!!, 6)
}
