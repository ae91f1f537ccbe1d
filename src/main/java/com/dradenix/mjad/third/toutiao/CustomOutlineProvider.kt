/*
 * Supplies a rounded-rectangle outline for a view, inset from the view's currently visible size.
 */
package com.dradenix.mjad.third.toutiao

import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class CustomOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        val rect = Rect()
        view?.getGlobalVisibleRect(rect)
        // Insets 10 px horizontally and 15 px vertically, so a 200×100 visible area gives Rect(10,
        // 15, 190, 85) with corner radius 30.
        val selfRect = Rect(10, 15, rect.right - rect.left - 10, rect.bottom - rect.top - 15)
        outline?.setRoundRect(selfRect, 30f)
    }
}
