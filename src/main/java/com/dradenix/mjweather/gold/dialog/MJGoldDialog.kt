/*
 * A full-screen dialog with a transparent background whose content and behaviour come from a
 * control object chosen by the builder's mType. The constructor creates that control, lets it
 * build the dialog, then sizes the window. show and dismiss keep the shared isShowingGoldDialog
 * preference in step and do nothing further for a finishing Activity. The control is told when the
 * dialog is dismissed, and when it is shown once setOnShowListenerInternal has registered this
 * dialog as its own listener; controls set content through the setViewInternal overloads.
 */
package com.dradenix.mjweather.gold.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.dradenix.mjweather.gold.dialog.control.AbsGoldDialogControl
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogBigGoldObtainedControl
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogDefaultControl
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogLoginRewardControl
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogObtainBelow24Hour
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogObtainBigControl
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogObtainedControl
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogRetentionControl
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogRewardedControl
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogSignControl
import com.dradenix.tool.log.Log
import com.dradenix.tool.preferences.DefaultPrefer
import com.dradenix.widget.R

/**
 * The builder must be non-null, since its context creates the Dialog with the gold dialog style.
 */
class MJGoldDialog<B : MJGoldDialogDefaultControl.Builder?>(builder: B) :
    Dialog(builder!!.context, R.style.MJ_Gold_Dialog_Light), DialogInterface.OnShowListener {

    val defaultPrefer: DefaultPrefer = DefaultPrefer()

    var dialogControl: AbsGoldDialogControl<*>? = null

    init {
        // Type 0 uses the default control; 1 to 8 cast the builder to the matching subclass, so a
        // mismatched builder throws ClassCastException, and any other type leaves dialogControl
        // null so the !! below throws.
        when (builder!!.mType) {
            0 -> dialogControl = MJGoldDialogDefaultControl(builder)
            1 -> dialogControl = MJGoldDialogObtainedControl(builder as MJGoldDialogObtainedControl.Builder)
            2 -> dialogControl =
                MJGoldDialogObtainBigControl(builder as MJGoldDialogObtainBigControl.Builder)
            3 -> dialogControl =
                MJGoldDialogRetentionControl(builder as MJGoldDialogRetentionControl.Builder)
            4 -> dialogControl =
                MJGoldDialogRewardedControl(builder as MJGoldDialogRewardedControl.Builder)
            5 -> dialogControl =
                MJGoldDialogLoginRewardControl(builder as MJGoldDialogLoginRewardControl.Builder)
            6 -> dialogControl =
                MJGoldDialogBigGoldObtainedControl(builder as MJGoldDialogBigGoldObtainedControl.Builder)
            7 -> dialogControl =
                MJGoldDialogSignControl(builder as MJGoldDialogSignControl.Builder)
            8 -> dialogControl =
                MJGoldDialogObtainBelow24Hour(builder as MJGoldDialogObtainBelow24Hour.Builder)
        }
        dialogControl!!.buildDialog(this)
        // The window is made transparent and stretched to match the parent on both axes after the
        // control has built the dialog.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun dismissDialogControl() {
        if (dialogControl != null) {
            dialogControl!!.onDismissDialog(this)
        }
    }

    override fun dismiss() {
        Log.e("MJGoldDialog", "dismiss")
        // The flag is cleared first, even when a finishing Activity causes the rest to be skipped.
        defaultPrefer.isShowingGoldDialog = false
        val context = dialogControl!!.builder!!.context
        // For a finishing Activity neither the control nor the Dialog is dismissed; otherwise the
        // control is notified on every call, but super.dismiss runs only while showing, so
        // repeated calls close the window once.
        if (context != null && context is Activity) {
            if (!context.isFinishing) {
                dismissDialogControl()
                if (isShowing) {
                    super.dismiss()
                }
            }
        } else {
            dismissDialogControl()
            if (isShowing) {
                super.dismiss()
            }
        }
    }

    /**
     * Called only after setOnShowListenerInternal has registered this dialog as its show listener.
     */
    override fun onShow(dialog: DialogInterface) {
        if (dialogControl != null) {
            dialogControl!!.onShowDialog()
        }
    }

    fun setOnShowListenerInternal() {
        super.setOnShowListener(this)
    }

    fun setViewInternal(view: View?) {
        // view must be non-null or the !! throws.
        super.setContentView(view!!)
    }

    override fun show() {
        // The flag is set before the context checks, so it stays true when show returns early for
        // a finishing Activity or a null context.
        defaultPrefer.isShowingGoldDialog = true
        val context = dialogControl!!.builder!!.context
        if (context != null) {
            // A context that is not an Activity is shown without any finishing check.
            if (context is Activity && context.isFinishing) {
                return
            }
            super.show()
        }
    }

    fun setViewInternal(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view!!, params)
    }

}
