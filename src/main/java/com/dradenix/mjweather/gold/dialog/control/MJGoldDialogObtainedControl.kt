/*
 * Control that only supplies the already-obtained layout and adds no view bindings.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.content.Context
import android.view.View
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import moji.com.mjgoldcoin.R

/**
 * 金币已领取的对话框
 */
class MJGoldDialogObtainedControl : AbsGoldDialogControl<MJGoldDialogObtainedControl.Builder> {
    constructor(builder: Builder?) : super(builder)

    override fun layoutId(): Int {
        return R.layout.dialog_gold_obtained
    }

    override fun setCustomDialogView(dialog: MJGoldDialog<*>?, contentView: View?) {
    }

    /**
     * Fixes type 1; context!! throws on null.
     */
    open class Builder(context: Context?) : MJGoldDialogDefaultControl.Builder(context!!, 1)
}
