/*
 * Maps integer task status codes from -2 through 2 to enum constants with descriptions.
 */
package com.dradenix.mjtaskcenter.data

/**
 * 任务状态对应code.
 */
enum class TaskStatus(val code: Int, val desc: String) {
    NOT_START(-2, "任务未开始"),
    STARTING(-1, "任务中"),
    COMPLETE(0, "已完成"),
    RECEIVED(1, "已领取金币"),
    DOUBLE(2, "已翻倍");


    companion object {
        /**
         * Scans values() in order and returns null for any code outside -2..2, so callers must
         * handle unknown codes.
         */
        fun fromCode(code: Int): TaskStatus? {
            for (taskStatus in TaskStatus.values()) {
                if (taskStatus.code == code) {
                    return taskStatus
                }
            }
            return null
        }
    }
}
