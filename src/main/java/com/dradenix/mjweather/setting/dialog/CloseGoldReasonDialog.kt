/*
 * Builds a non-cancelable dialog that asks the user to pick a reason, with an optional title and
 * tips shown above a group of radio buttons. The Builder collects the text, create() inflates
 * dialog_close_gold_reason into a new dialog, and a ReasonCheckedListener on the radio group
 * records the chosen reason and then dismisses the dialog.
 */
package com.dradenix.mjweather.setting.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import com.dradenix.mjweather.R

class CloseGoldReasonDialog : Dialog {
    /**
     * A null context throws at the !! check, and every dialog built by this constructor uses the
     * ImageDialog style.
     */
    constructor(context: Context?, themeResId: Int = 0) : super(context!!, R.style.ImageDialog)

    protected constructor(context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context!!, cancelable, cancelListener)

    class Builder(private val context: Context?) {
        private var title: String? = null
        private var tips: String? = null

        fun setTips(tips: String?): Builder {
            this.tips = tips
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setOnCheckedChangeListener(onCheckedChangeListener: RadioGroup.OnCheckedChangeListener?): Builder {
            return this
        }

        fun create(): CloseGoldReasonDialog {
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = CloseGoldReasonDialog(context)
            val dialogLayout = inflater.inflate(R.layout.dialog_close_gold_reason, null)
            dialog.addContentView(dialogLayout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            val tv_title = dialogLayout.findViewById<View>(R.id.tv_title) as TextView
            val tv_tips = dialogLayout.findViewById<View>(R.id.tv_tips) as TextView
            val radiogroup = dialogLayout.findViewById<View>(R.id.radiogroup) as RadioGroup
            // Null or empty text leaves the layout's own text in place.
            if (!TextUtils.isEmpty(title)) {
                tv_title.text = title
            }
            if (!TextUtils.isEmpty(tips)) {
                tv_tips.text = tips
            }
            radiogroup.setOnCheckedChangeListener(ReasonCheckedListener(dialog))
            // The back key cannot cancel the dialog, so the user closes it by choosing a reason,
            // which makes the listener dismiss it.
            dialog.setCancelable(false)
            return dialog
        }
    }

    companion object {
        const val TAG = "CloseGoldReasonDialog"
    }
}
