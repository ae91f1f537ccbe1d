/*
 * Holds the settings shared by every gold-coin dialog and the base control for the default layout.
 * Callers fill a Builder through chained setters, then call build() or show(), which hand the
 * whole Builder to MJGoldDialog. The subclass Builders in the sibling files differ mainly in the
 * type number they pass to the two-argument constructor. Each control pairs a layout resource with
 * setCustomDialogView(), which gets the dialog and its inflated view to add bindings of its own.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import moji.com.mjgoldcoin.R

/**
 * Control for the plain obtain-gold layout; it adds no bindings beyond what its base class does.
 */
class MJGoldDialogDefaultControl : AbsGoldDialogControl<MJGoldDialogDefaultControl.Builder> {

    constructor(build: Builder?) : super(build) {}

    override fun layoutId(): Int {
        return R.layout.dialog_obtain_gold
    }

    /**
     * Left empty because the default layout needs no view work of its own.
     */
    override fun setCustomDialogView(dialog: MJGoldDialog<*>?, contentView: View?) {
    }

    /**
     * Shared by the positive, negative and close callbacks; `which` tells the receiver which
     * action fired.
     */
    interface SingleButtonCallback {
        fun onClick(dialog: MJGoldDialog<*>?, which: ETypeAction?)
    }

    interface OnDismissCallback {
        fun onDismiss(dialog: MJGoldDialog<*>?)
    }

    /**
     * Open so each dialog kind can subclass it with a fixed type number. All setters return this
     * base type, so a setter a subclass adds must be called before any of these in a chain.
     */
    open class Builder(val context: Context) {
        /**
         * Stays 0 unless the two-argument constructor is used. The sibling subclasses pass 1, 2,
         * 3, 4, 5, 7 or 8, and two of them share 4.
         */
        var mType: Int = 0

        var cancelable: Boolean = true
        var canceledOnTouchOutside: Boolean = true
        var autoDismiss: Boolean = true
        var contentClickable: Boolean = false

        var tvHint: CharSequence? = null
        var tvGold: CharSequence? = null
        var tvGet: CharSequence? = null
        var tvNum: CharSequence? = null
        /**
         * positive字体和颜色, 顺序没有关联, 可以在任何初始化点修改字符
         */
        var positiveText: CharSequence? = null
        /**
         * -1 is the value kept when positiveTextColor() is never called.
         */
        var positiveColor: Int = -1

        /**
         * negative字体和颜色, 顺序没有关联, 可以在任何初始化点修改字符
         */
        var negativeText: CharSequence? = null
        var negativeColor: Int = -1

        var onPositiveCallback: SingleButtonCallback? = null
        var onNegativeCallback: SingleButtonCallback? = null
        var onCloseCallback: SingleButtonCallback? = null
        var layoutParams: ViewGroup.LayoutParams? = null
        var dismissCallback: OnDismissCallback? = null
        var contentGravity: Int = 0

        constructor(context: Context, type: Int) : this(context) {
            mType = type
        }

        fun cancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun tvHint(tvHint: CharSequence?): Builder {
            this.tvHint = tvHint
            return this
        }

        /**
         * Resolves the id at once through context.getText(), so the id must be a real string
         * resource. Unlike positiveText(Int), there is no guard for 0 here.
         */
        fun tvHint(tvHint: Int): Builder {
            tvHint(context.getText(tvHint))
            return this
        }


        fun tvGold(tvGold: CharSequence?): Builder {
            this.tvGold = tvGold
            return this
        }

        fun tvGold(tvGold: Int): Builder {
            tvGold(context.getText(tvGold))
            return this
        }

        fun tvGet(tvGet: CharSequence?): Builder {
            this.tvGet = tvGet
            return this
        }

        fun tvGet(tvGet: Int): Builder {
            tvGet(context.getText(tvGet))
            return this
        }

        fun tvNum(tvNum: CharSequence?): Builder {
            this.tvNum = tvNum
            return this
        }

        fun tvNum(tvNum: Int): Builder {
            tvNum(context.getText(tvNum))
            return this
        }

        fun contentClickable(clickable: Boolean): Builder {
            this.contentClickable = clickable
            return this
        }

        fun positiveText(message: CharSequence?): Builder {
            this.positiveText = message
            return this
        }

        /**
         * An id of 0 leaves any existing text in place instead of trying to resolve it. For
         * example, positiveText("OK").positiveText(0) keeps "OK".
         */
        fun positiveText(postiveRes: Int): Builder {
            if (postiveRes == 0)
                return this
            return positiveText(context.getText(postiveRes))
        }

        fun positiveTextColor(color: Int): Builder {
            this.positiveColor = color
            return this
        }

        fun negativeText(message: CharSequence?): Builder {
            this.negativeText = message
            return this
        }

        /**
         * Same rule as positiveText(Int): an id of 0 is skipped and the current text is kept.
         */
        fun negativeText(negativeRes: Int): Builder {
            if (negativeRes == 0)
                return this
            return negativeText(context.getText(negativeRes))
        }

        fun negativeTextColor(color: Int): Builder {
            this.negativeColor = color
            return this
        }

        fun autoDismiss(dismiss: Boolean): Builder {
            this.autoDismiss = dismiss
            return this
        }

        //------------------------点击回调 --------------------------------

        fun onPositive(callback: SingleButtonCallback?): Builder {
            this.onPositiveCallback = callback
            return this
        }

        fun onNegative(callback: SingleButtonCallback?): Builder {
            this.onNegativeCallback = callback
            return this
        }

        fun onClose(callback: SingleButtonCallback?): Builder {
            this.onCloseCallback = callback
            return this
        }

        fun contentGravity(gravity: Int): Builder {
            this.contentGravity = gravity
            return this
        }

        /**
         * Passes this Builder itself, not a copy, so setter calls made after build() change the
         * same object the dialog was given.
         */
        fun build(): MJGoldDialog<*> {
            return MJGoldDialog(this)
        }

        /**
         * Calls build() and then show() on the result, and returns the dialog so the caller can
         * dismiss it later.
         */
        fun show(): MJGoldDialog<*> {
            val dialog = build()
            dialog.show()
            return dialog
        }

        //------------------------样式设置 --------------------------------

        fun layoutParams(params: ViewGroup.LayoutParams?): Builder {
            this.layoutParams = params
            return this
        }

        fun dismissCallback(dismissCallback: OnDismissCallback?): Builder {
            this.dismissCallback = dismissCallback

            return this
        }
    }

}
