/*
 * Control that only supplies the big-amount obtain layout and adds no view bindings.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.content.Context
import android.view.View
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import moji.com.mjgoldcoin.R

/**
 * 获取 大额金币时执行
 */
class MJGoldDialogObtainBigControl : AbsGoldDialogControl<MJGoldDialogObtainBigControl.Builder> {

    constructor(buider: Builder?) : super(buider) {}

    override fun layoutId(): Int {
        return R.layout.dialog_obtain_big_gold
    }

    override fun setCustomDialogView(dialog: MJGoldDialog<*>?, contentView: View?) {
    }

    /**
     * Fixes type 2; context!! throws on null.
     */
    open class Builder(context: Context?) : MJGoldDialogDefaultControl.Builder(context!!, 2)

}
