/*
 * Loads gold for a floating entry view and reports completion through CallBack, whose boolean
 * tells the caller whether to show the result.
 */
package com.dradenix.iapi.gold

import android.content.Context
import android.view.View
import com.dradenix.api.IAPI

/**
 * 描述: 浮窗获取金币数的接口
 */
interface IGoldFloatEntryAPI : IAPI {
    fun loadGold(view: View, type: Int, cxt: Context, goldNun: Int, goldIndex: Int,callBack: CallBack)
}
