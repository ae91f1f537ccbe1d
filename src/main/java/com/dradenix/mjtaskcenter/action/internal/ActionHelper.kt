/*
 * Builds the in-progress label for task buttons: a fixed prefix, then cur in a highlight colour,
 * then "/total" in the default colour.
 */
package com.dradenix.mjtaskcenter.action.internal

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import kotlin.jvm.JvmStatic

object ActionHelper {
    @JvmStatic
    fun getProcessingText(cur: Int, total: Int): CharSequence {
        val builder = SpannableStringBuilder()
        builder.append("进行中")

        // start and end bracket only the digits of cur, so cur=2 and total=5 give 进行中2/5 with only
        // the 2 coloured.
        val start = builder.length
        builder.append(cur.toString())
        val end = builder.length
        builder.append("/$total")
        builder.setSpan(ForegroundColorSpan(0xFFFFA300.toInt()), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }
}
