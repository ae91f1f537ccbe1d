/*
 * Control for the rewarded layout, with the same view setup as the login-rewarded control. It sets
 * a fixed subtitle. The button text depends on the Builder's doubleValue: up to 1 gives the plain
 * text, and above 1 gives a text formatted with that value.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import com.dradenix.tool.AppDelegate
import moji.com.mjgoldcoin.R

class MJGoldDialogRewardedControl :
    AbsGoldDialogControl<MJGoldDialogRewardedControl.Builder> {
    /**
     * Assigned only inside setCustomDialogView, so both are null before it runs.
     */
    var subTitle: TextView? = null
    var tvPositive: TextView? = null

    constructor(builder: Builder?) : super(builder)

    override fun layoutId(): Int {
        return R.layout.dialog_gold_rewarded
    }

    override fun setCustomDialogView(dialog: MJGoldDialog<*>?, contentView: View?) {
        subTitle = contentView!!.findViewById<View>(R.id.obtain_glod_subtitle) as TextView
        tvPositive = contentView.findViewById<View>(R.id.tv_positive) as TextView
        subTitle!!.setText(R.string.mj_gold_saved_to_wallet)
        // With the default -1 or any value of 1 or less, the plain text is used. For example, 2
        // produces the formatted string with 2.
        if (builder!!.doubleValue <= 1) {
            tvPositive!!.setText(R.string.mj_gold_check_it_out)
        } else {
            tvPositive!!.text = AppDelegate.getAppContext()
                .getString(R.string.my_gold_record_watch_video_double_gold, builder!!.doubleValue)
        }
    }

    /**
     * Uses type 4, the same as the login-rewarded Builder. Call doubleValue() before the inherited
     * setters, since those return the base Builder type.
     */
    open class Builder(context: Context?) :
        MJGoldDialogDefaultControl.Builder(context!!, 4) {
        var doubleValue = -1

        fun doubleValue(value: Int): Builder {
            this.doubleValue = value
            return this;
        }
    }

}
