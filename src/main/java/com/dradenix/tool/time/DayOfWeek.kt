package com.dradenix.tool.time

/**
 * 星期几的枚举类
 *
 * @param week "星期一"
 */
enum class DayOfWeek(val week: String) {
    /** 星期一 */
    MONDAY("星期一"),
    /** 星期二 */
    TUESDAY("星期二"),
    /** 星期三 */
    WEDNESDAY("星期三"),
    /** 星期四 */
    THURSDAY("星期四"),
    /** 星期五 */
    FRIDAY("星期五"),
    /** 星期六 */
    SATURDAY("星期六"),
    /** 星期日 */
    SUNDAY("星期日");

    /**
     * The empty companion lets extensions be declared on DayOfWeek.Companion.
     */
    companion object
}
