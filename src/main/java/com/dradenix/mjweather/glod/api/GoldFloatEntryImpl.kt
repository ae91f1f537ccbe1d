/*
 * Implements IGoldFloatEntryAPI by forwarding loadGold unchanged to GoldFloatLoader: the same
 * view, type, context, position and callback, with no logic of its own.
 */
package com.dradenix.mjweather.glod.api

import android.content.Context
import android.view.View

import com.dradenix.iapi.gold.GoldCallBack
import com.dradenix.iapi.gold.IGoldFloatEntryAPI

class GoldFloatEntryImpl : IGoldFloatEntryAPI{
    override fun loadGold(
        view: View,
        type: Int,
        context: Context,
        left: Int,
        top: Int,
        callBack: GoldCallBack
    ) {
        GoldFloatLoader.loadGold(view, type, context, left, top, callBack)
    }
}
