/*
 * Maps integer task status codes, from -2 to 2, to named states; fromCode returns null for any
 * other code.
 */
package com.dradenix.iapi.taskcenter

enum class TaskStatus(val code: Int, val desc: String) {
    NOT_START(-2, "任务未开始"),
    STARTING(-1, "任务中"),
    COMPLETE(0, "已完成"),
    RECEIVED(1, "已领取金币"),
    DOUBLE(2, "已翻倍");

    companion object {
        fun fromCode(code: Int): TaskStatus? =
            values().find { it.code == code }
    }

}
