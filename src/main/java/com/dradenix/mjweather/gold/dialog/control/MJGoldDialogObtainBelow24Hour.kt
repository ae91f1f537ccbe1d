/*
 * Control that only supplies the below-24-hour obtain layout and adds no view bindings.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.content.Context
import android.view.View
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import moji.com.mjgoldcoin.R

/**
 * 24小时内获取金币时执行
 */
class MJGoldDialogObtainBelow24Hour : AbsGoldDialogControl<MJGoldDialogObtainBelow24Hour.Builder> {

    constructor(buider: Builder?) : super(buider) {}

    override fun layoutId(): Int {
        return R.layout.dialog_obtain_below_24hour_gold
    }

    override fun setCustomDialogView(dialog: MJGoldDialog<*>?, contentView: View?) {
    }

    /**
     * Fixes type 8; context!! throws on null.
     */
    open class Builder(context: Context?) : MJGoldDialogDefaultControl.Builder(context!!, 8)

}
