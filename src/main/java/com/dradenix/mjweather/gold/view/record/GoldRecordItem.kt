/*
 * One row's time, desc and count texts, plus the draw coordinates calcPosition fills in for draw.
 */
package com.dradenix.mjweather.gold.view.record

data class GoldRecordItem(val time: String, val desc: String, val count: String) {
    var timeX: Float = 0F
    var timeY: Float = 0F
    var descX: Float = 0F
    var descY: Float = 0F
    var countX: Float = 0F
    var countY: Float = 0F
    var unitX: Float = 0F
    var unitY: Float = 0F

}
