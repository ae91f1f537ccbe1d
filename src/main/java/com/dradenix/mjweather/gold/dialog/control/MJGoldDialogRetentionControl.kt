/*
 * Control that only supplies the retention layout and adds no view bindings.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.content.Context
import android.view.View
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import moji.com.mjgoldcoin.R

class MJGoldDialogRetentionControl : AbsGoldDialogControl<MJGoldDialogRetentionControl.Builder> {

    constructor(builder: Builder?) : super(builder)

    override fun layoutId(): Int {
        return R.layout.dialog_gold_retention
    }

    override fun setCustomDialogView(dialog: MJGoldDialog<*>?, contentView: View?) {
    }

    /**
     * Fixes type 3; context!! throws on null.
     */
    open class Builder(context: Context?) : MJGoldDialogDefaultControl.Builder(context!!, 3)

}
