/*
 * Asks the server, per entry type, whether a gold-coin float entry should appear, then shows or
 * hides the caller's view and reports the result through the callback. A shown entry gets a click
 * handler that checks click throttling, connectivity and login, records a click event, and opens
 * the below-24-hour obtain dialog through GoldManager. Logged-out users are sent to login instead.
 */
package com.dradenix.mjweather.gold.api

import android.app.Activity
import android.content.Context
import android.view.View
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.goldcoin.GoldDisplayBelow24HourRequest
import com.dradenix.http.goldcoin.bean.GoldReceiveBelow24HourDataResp
import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp
import com.dradenix.iapi.gold.CallBack
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjweather.gold.control.GoldManager
import com.dradenix.requestcore.MJException
import com.dradenix.requestcore.MJHttpCallback
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.ToastTool
import moji.com.mjgoldcoin.R

object GoldFloatEntryHelper {
    /**
     * type selects the entry for both the request and the event values; goldNum and goldIndex go
     * unchanged into the dialog on click.
     */
    fun loadGold(
        view: View?,
        type: Int,
        mContext: Context?,
        goldNum: Int,
        goldIndex: Int,
        callBack: CallBack
    ) {
        GoldDisplayBelow24HourRequest(type)
            .execute(object : MJHttpCallback<GoldReceiveBelow24HourDataResp>() {
                // Every callback call sits inside a view null check, so with a null view the
                // callback is never invoked, on failure or success.
                override fun onFailed(e: MJException) {
                    view?.let {
                        it.setVisibility(View.GONE);
                        callBack.success(false)
                    }
                }

                override fun onSuccess(result: GoldReceiveBelow24HourDataResp?) {
                    // Only is_show equal to 1 counts as shown; a null result or any other value
                    // takes the hide branch.
                    if (result?.is_show == 1) {
                        if (view != null) {
                            view?.visibility = View.VISIBLE

                            // The below-24-hour type logs no exposure event; other types log the
                            // lucky-coin exposure with the type number as value.
                            if (type != TaskType.GOLD_BELOW_24HOUR_TASK_NUM.taskNum){
                                EventManager.getInstance()
                                    .notifEvent(
                                        EVENT_TAG.MAIN_COIN_COINHOME_LUCKYCOIN_SW,
                                        type.toString()
                                    )
                            }
                            // Success is reported as soon as the view is visible, before any click
                            // happens.
                            callBack.success(true)
                            view!!.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // A click refused by DeviceTool.canClick does nothing, and an
                                    // offline click only shows the network-error toast.
                                    if (!DeviceTool.canClick()) {
                                        return
                                    }
                                    if (!DeviceTool.isConnected()) {
                                        ToastTool.showToast(R.string.mj_gold_network_error)
                                        return
                                    }
                                    if (AccountProvider.getInstance().isLogin) {
                                        // The click event depends on type: the 24-hour card event
                                        // with value "2", otherwise the lucky-coin click with the
                                        // type number.
                                        if (type == TaskType.GOLD_BELOW_24HOUR_TASK_NUM.taskNum) {
                                            EventManager.getInstance().notifEvent(
                                                EVENT_TAG.MAIN_COIN_COINHOME_24HOURSCARD_CK,
                                                "2"
                                            )
                                        } else {
                                            EventManager.getInstance().notifEvent(
                                                EVENT_TAG.MAIN_COIN_COINHOME_LUCKYCOIN_CK,
                                                type.toString()
                                            )
                                        }

                                        // The dialog data is built locally from the caller's
                                        // goldNum and goldIndex, not from the server response.
                                        val goldReceiveDataResp = GoldReceiveDataResp()
                                        goldReceiveDataResp.gold_num = goldNum
                                        goldReceiveDataResp.goldIndex = goldIndex

                                        // mContext constructs the GoldManager, while the dialog is
                                        // shown with the clicked view's own context.
                                        GoldManager(mContext).showDialogObtainBelow24Hour(view.getContext(), goldReceiveDataResp, type)
                                        return
                                    }
                                    // Logged out with a non-Activity context, the click has no
                                    // effect.
                                    if (mContext is Activity) {
                                        AccountProvider.getInstance()
                                            .openLoginActivity(mContext, "1", 9)
                                    }
                                }
                            })
                        }
                    } else {
                        view?.let {
                            it.setVisibility(View.GONE);
                            callBack.success(false)
                        }
                    }
                }
            })
    }
}
