/*
 * TextView that observes DatePickerData and shows the selected instant as yyyy-MM-dd HH:mm in the
 * city's zone, placed inside the phase_local_time string.
 */
package com.dradenix.mjlunarphase.moondatepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dradenix.mjlunarphase.R
import com.dradenix.mjlunarphase.phase.PhaseUtils
import java.util.TimeZone

/**
 * 显示选中时刻在城市时区的当地时间
 */
class LocalTimeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), Observer<DatePickerData> {

    override fun onChanged(data: DatePickerData) {
        // A city without a zone falls back to the device's default zone, so the text is still
        // shown.
        val zone = data.mSimpleCityInfo.timeZone ?: TimeZone.getDefault()
        val time = PhaseUtils.formatDateTime(PATTERN, data.mSelectedTime, zone)
        text = context.getString(R.string.phase_local_time, time)
    }

    companion object {
        private const val PATTERN = "yyyy-MM-dd HH:mm"
    }
}
