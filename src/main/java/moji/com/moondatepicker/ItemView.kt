/*
 * A TextView that holds per-hour state for a decoration to draw from: its list position, a
 * long-tick flag and a start/end placeholder flag.
 */
package moji.com.moondatepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * 时间刻度项：一个小时一项。文字与刻度线由MoonItemDecoration按这里的状态绘制，自身不画文字。
 */
class ItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * 在列表中的位置，用于换算该项对应的时间
     */
    var positionInList: Int = 0

    /**
     * 整点长刻度（0点、12点、24点）
     */
    var isLongTimer: Boolean = false

    /**
     * 首尾占位项
     */
    var isStartOrEnd: Boolean = false

    /**
     * Colour 0 is fully transparent, so the view's own text never shows even when it is set.
     */
    init {
        // 文字由ItemDecoration统一绘制
        setTextColor(0)
    }
}
