/*
 * Callback that receives the adapter position a SnapHelper has just settled on.
 */
package com.dradenix.mjlunarphase.calender

/**
 * 吸附位置变化
 */
interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}
