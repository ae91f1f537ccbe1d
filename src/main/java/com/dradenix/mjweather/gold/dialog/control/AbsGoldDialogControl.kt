/*
 * Inflates a layout chosen by the subclass and wires it into an MJGoldDialog from the builder's
 * settings. buildDialog stores the dialog, inflates with the builder's context and applies the
 * cancel flags. It then fills the texts, tags and binds the positive, negative and close views,
 * and starts the bottom ad. Finally it hands the view to the dialog and lets the subclass
 * customise it. Each bound button uses this object as its click listener, and onClick switches on
 * the view's tag to run the matching builder callback. Nearly every step dereferences builder with
 * !!, so it must be non-null before buildDialog runs.
 */
package com.dradenix.mjweather.gold.dialog.control

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl
import com.dradenix.mjad.common.view.CommonAdView
import com.dradenix.mjad.enumdata.MojiAdGoneType
import com.dradenix.mjweather.gold.dialog.MJGoldDialog
import com.dradenix.tool.Utils
import com.dradenix.tool.log.MJLogger
import moji.com.mjgoldcoin.R

/**
 * 画弹窗ui,以及所有和ui有关的点击事件
 */
abstract class AbsGoldDialogControl<B : MJGoldDialogDefaultControl.Builder?>(var builder: B?) : View.OnClickListener {
    /**
     * Assigned in buildDialog before any click listener is attached, so onClick always sees it
     * set.
     */
    var dialog: MJGoldDialog<*>? = null
        private set
    private var contentView: View? = null
    private var positiveButton: FrameLayout? = null
    private var negativeButton: TextView? = null
    private var closeButton: ImageView? = null
    private var bottomAd: CommonAdView? = null

    val view: View?
        get() = contentView

    abstract fun layoutId(): Int

    /**
     * If the layout lacks the ad view, nothing further happens. Otherwise it is pinned full width
     * to the parent's bottom with RelativeLayout params. It then loads the
     * POS_BLOCKING_BELOW_BANNER ad, recording a show with (true, true) when visible and (false,
     * false) when gone.
     */
    private fun initBottomAd(view: View?) {
        view?.let {
            bottomAd = it.findViewById(R.id.ad_under_gold_dialog)
        }
        bottomAd?.apply {
            //底部广告布局
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            this.layoutParams = layoutParams
            val adCommonViewVisibleListener = object : AbsCommonViewVisibleListenerImpl(bottomAd!!) {
                override fun onAdCommonViewVisible() {
                    MJLogger.i(TAG, "onAdCommonViewVisible POS_BLOCKING_BELOW_BANNER")
                    bottomAd!!.recordShow(true, true)
                }

                override fun onAdCommonViewGone(goneType: MojiAdGoneType?) {
                    MJLogger.i(TAG, "onAdCommonViewGone POS_BLOCKING_BELOW_BANNER")
                    bottomAd!!.recordShow(false, false)
                }

            }
            this.loadPositionData(AdCommonInterface.AdPosition.POS_BLOCKING_BELOW_BANNER, adCommonViewVisibleListener)
        }
    }

    /**
     * 初始化下方的两个按钮
     */
    private fun bindButtons(dialog: MJGoldDialog<*>, view: View) {
        // Each button block runs only when its id exists in the layout, so a layout may omit
        // either button. The tag set here is what onClick switches on.
        if (view.findViewById<View>(R.id.fl_positive) != null) {
            positiveButton = view.findViewById(R.id.fl_positive)
            positiveButton?.apply {
                tag = ETypeAction.POSITIVE
                setOnClickListener(this@AbsGoldDialogControl)
            }
            // Layout text and colour stay unless the builder gives a non-null positiveText or a
            // positiveColor other than -1.
            val tvPositive = view.findViewById<View>(R.id.tv_positive) as TextView
            tvPositive?.let { tp ->
                if (builder!!.positiveText != null) {
                    tp.text = builder!!.positiveText
                }
            }
            if (builder!!.positiveColor != -1) {
                tvPositive?.setTextColor(builder!!.positiveColor)
            }
        }
        if (view.findViewById<View>(R.id.tv_negative) != null) {
            // A null negativeText keeps the layout's text.
            negativeButton = view.findViewById(R.id.tv_negative)
            builder!!.negativeText?.let {
                negativeButton?.text = it
            }
            negativeButton?.tag = ETypeAction.NEGATIVE
            negativeButton?.setOnClickListener(this@AbsGoldDialogControl)
        }
    }

    /**
     * 绑定关闭按钮的事件
     */
    private fun bindCloseButton(dialog: MJGoldDialog<*>, view: View) {
        // The CLOSE tag routes clicks to the close branch of onClick.
        if (view.findViewById<View>(R.id.obtain_glod_close) != null) {
            closeButton = view.findViewById(R.id.obtain_glod_close)
            closeButton?.tag = ETypeAction.CLOSE
            closeButton?.setOnClickListener(this@AbsGoldDialogControl)
        }
    }

    /**
     * 绑定文本属性
     */
    private fun bindTexts(view: View) {
        // Hint and "get" texts are replaced only when non-null. For num and gold, null keeps the
        // layout text, an empty string hides the view with GONE, and any other value replaces the
        // text.
        if (view.findViewById<View>(R.id.obtain_gold_title_hint_top) != null) {
            (view.findViewById<View>(R.id.obtain_gold_title_hint_top) as TextView?)?.apply {
                if (builder!!.tvHint != null) {
                    this.text = builder!!.tvHint
                }
            }
        }
        if (view.findViewById<View>(R.id.obtain_glod_title_get) != null) {
            val textView = view.findViewById<View>(R.id.obtain_glod_title_get) as TextView?
            if (builder!!.tvGet != null && textView != null) {
                textView.text = builder!!.tvGet
            }
        }
        if (view.findViewById<View>(R.id.obtain_glod_title_num) != null) {
            val textView = view.findViewById<TextView>(R.id.obtain_glod_title_num)
            if (builder!!.tvNum != null) {
                if (!TextUtils.isEmpty(builder!!.tvNum)) {
                    textView?.text = builder!!.tvNum
                } else {
                    textView?.visibility = View.GONE
                }
            }
        }
        if (view.findViewById<View>(R.id.obtain_glod_title_gold) != null) {
            val textView = view.findViewById<TextView>(R.id.obtain_glod_title_gold)
            if (builder!!.tvGold != null) {
                if (!TextUtils.isEmpty(builder!!.tvGold)) {
                    textView?.text = builder!!.tvGold
                } else {
                    textView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 构建弹窗ui
     */
    fun buildDialog(dialog: MJGoldDialog<*>) {
        this.dialog = dialog
        // Inflated with a null root, so layout params on the XML root are not applied. The dialog
        // gets the builder's layoutParams when these are given.
        val inflate = LayoutInflater.from(builder!!.context).inflate(layoutId(), null)
        contentView = inflate
        dialog.setCancelable(builder!!.cancelable)
        dialog.setCanceledOnTouchOutside(builder!!.canceledOnTouchOutside)


        /*绑定文本属性*/
        bindTexts(inflate)
        /*绑定按钮属性，已经消息回调*/
        bindButtons(dialog, inflate)
        /*绑定关闭按钮的事件*/
        bindCloseButton(dialog, inflate)
        /*设置底部广告*/
        initBottomAd(inflate)
        /*设置自定义ui*/
        if (builder!!.layoutParams != null) {
            // Runs after all binding, so the dialog receives a fully wired view.
            dialog.setViewInternal(inflate, builder!!.layoutParams)
        } else {
            dialog.setViewInternal(inflate)
        }
        dialog.setOnShowListenerInternal()
        //交给子类设置自定义ui
        setCustomDialogView(dialog, inflate)
    }

    protected abstract fun setCustomDialogView(dialog: MJGoldDialog<*>?, view: View?)

    /**
     * A null value or anything other than NEGATIVE, CLOSE included, returns the positive button.
     * The result is null if the layout has no such button.
     */
    protected fun getActionButton(which: ETypeAction?): View? {
        if (which == null) return positiveButton
        return when (which) {
            ETypeAction.POSITIVE -> positiveButton
            ETypeAction.NEGATIVE -> negativeButton
            else -> positiveButton
        }
    }

    override fun onClick(v: View) {
        // Clicks are dropped whenever Utils.canClickLong() returns false.
        if (!Utils.canClickLong()) {
            return
        }
        // Every listener this class attaches sits on a view tagged with an ETypeAction in the bind
        // methods.
        val tag = v.tag as ETypeAction
        when (tag) {
            ETypeAction.POSITIVE -> {
                if (builder!!.onPositiveCallback != null) {
                    builder!!.onPositiveCallback?.onClick(dialog, tag)
                }
                // Unlike negative and close, the positive path never dismisses the dialog here; it
                // only calls this empty hook after the callback.
                onPositiveButtonClick()
            }
            ETypeAction.NEGATIVE -> {
                if (builder!!.onNegativeCallback != null) {
                    builder!!.onNegativeCallback?.onClick(dialog, tag)
                }
                // Dismissal depends only on autoDismiss and happens after the callback has run.
                if (builder!!.autoDismiss) {
                    dialog!!.dismiss()
                }
            }
            ETypeAction.CLOSE -> {
                if (builder!!.onCloseCallback != null) {
                    builder!!.onCloseCallback?.onClick(dialog, tag)
                }
                if (builder!!.autoDismiss) {
                    dialog!!.dismiss()
                }
            }
            else -> {
            }
        }
    }

    fun onPositiveButtonClick() {}

    fun onShowDialog() {}

    fun onDismissDialog(dialog: MJGoldDialog<*>?) {
        // Forwards to the builder's dismissCallback when one is set.
        builder!!.dismissCallback?.onDismiss(dialog)
    }

    companion object {
        const val TAG = "AbsGoldDialogControl"

    }

}
