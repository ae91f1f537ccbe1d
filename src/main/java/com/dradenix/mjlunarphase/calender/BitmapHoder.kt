/*
 * One process-wide LiveData slot for a nullable bitmap, shared between screens through this
 * object.
 */
package com.dradenix.mjlunarphase.calender

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData

/**
 * 月相页截图模糊后的背景，交给日历页使用；日历页关闭时清空
 */
object BitmapHoder {
    @JvmField
    val sBitmapLiveData = MutableLiveData<Bitmap?>()
}
