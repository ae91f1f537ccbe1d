/*
 * Implements IGoldFloatEntryAPI by forwarding loadGold unchanged to GoldFloatEntryHelper, which
 * accepts nullable view and context, so this non-null signature only narrows what callers pass.
 */
package com.dradenix.mjweather.gold.api

import android.content.Context
import android.view.View
import com.dradenix.iapi.gold.CallBack
import com.dradenix.iapi.gold.IGoldFloatEntryAPI

class GoldFloatEntryImpl : IGoldFloatEntryAPI {
    override fun loadGold(
        view: View,
        type: Int,
        context: Context,
        goldNum: Int,
        goldIndex: Int,
        callBack: CallBack
    ) {
        GoldFloatEntryHelper.loadGold(view, type, context, goldNum, goldIndex, callBack)
    }
}
