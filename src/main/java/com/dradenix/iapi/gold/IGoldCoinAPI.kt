/*
 * Declares the contract for the on-screen gold-coin feature. It covers creating, showing, hiding,
 * padding and fading a gold view, and reward dialogs for login, sign-in doubling, shaking and
 * obtained gold. It also covers loading and refreshing gold data. The dialog and shake methods
 * take a nullable Context, so implementations must handle a missing one. isGoldRequested lets
 * callers check whether gold was already requested before calling rewardGoldWhenFirstLogin.
 */
package com.dradenix.iapi.gold

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dradenix.api.IAPI
import com.dradenix.iapi.taskcenter.TaskType

interface IGoldCoinAPI : IAPI {

    /**
     * 初始化金币View
     */
    fun initGoldCoinView(activity: Context?)

    /**
     * 刷新指定位置上左角padding
     */
    fun refreshGoldViewPadding(activity: Activity)

    /**
     * 显示金币View
     */
    fun showGoldView()

    /**
     * 隐藏金币View
     */
    fun hideGoldView()

    /**
     * 开关打开
     * @param isEnable 是否开启
     * @param goldListener
     */
    fun onGoldDisplayEnable(isEnable: Boolean, goldListener: ViewGroup?)

    fun onDestroy()

    /**
     * 登录成功时金币弹窗提示
     */
    fun showLoginRewardGoldDialog(activity: Context?)

    /**
     * 每日签到翻倍弹窗
     */
    fun showSignTaskDoubleGoldDialog(activity: Context?, signNum: Int, receiveGold: Int, doubleNum: Int)

    /**
     * Unlike showSignTaskDoubleGoldDialog, this variant also takes a receiveDetailId and a
     * TaskType, which ties the doubling dialog to one reward record and one kind of task.
     */
    fun showDialogDouble(activity: Context?, signNum: Int, profitGold: Int, receiveDetailId: Int,taskType: TaskType)

    /**
     * 开始摇一摇
     *
     * @param activity
     */
    fun startLoginShakeGold(activity: Context?)

    /**
     * 请求摇一摇奖励金币
     *
     * @param activity
     */
    fun requestShakeRewardGold(activity: Context?, animCallBack: Runnable?)

    /**
     * Takes the same sign count and gold amount as the doubling dialog plus a TaskType, but has no
     * receiveDetailId.
     */
    fun showDialogGoldObtained(activity: Context?, signNum: Int, profitGold: Int, type: TaskType)

    /***
     * 隐藏我们金币view 时处理相关事件
     */
    fun removeClickView(view: View?)

    /**
     * 是否展示领取弹窗
     */
    fun isShowGoldDialog(): Boolean

    /**
     * Has neither parameters nor a return value, so loaded gold is not handed back to the caller
     * here.
     */
    fun loadGoldCoin()

    /**
     * 用户需要进行刷新金币，以及红包位置的padding重置
     */
    fun updateGoldInfo(touchViews: MutableList<View>?, showNoticeBar: Boolean, clickViewRoot: ViewGroup?, activity: Activity?)

    /**
     * 点击了天气页面标题右上角金币红包入口
     */
    fun onTitleBarRedPaperEntranceClicked(view: View)

    /**
     * 首次登录是否需要去请求领取金币
     */
    fun rewardGoldWhenFirstLogin(activity: Context, showDialog: Boolean)

    /**
     * 是否已经请求过金币
     */
    fun isGoldRequested(): Boolean

    fun updateGoldAlpha(alpha: Float)

}
