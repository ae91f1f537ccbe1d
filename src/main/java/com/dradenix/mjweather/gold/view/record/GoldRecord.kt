/*
 * One date's record rows, plus where layout places the date label.
 */
package com.dradenix.mjweather.gold.view.record

class GoldRecord(val date: String, val items: List<GoldRecordItem>) {
    var dateX: Float = 0f
    var dateY: Float = 0f
}
