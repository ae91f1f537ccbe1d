package com.dradenix.mjtaskcenter.data.local

/**
 * 多进度任务在本地记录的当天进度
 *
 * @param id 用户与任务的组合键，见generateId
 * @param currentProcess 已完成的次数
 * @param updatedAt 最后一次更新的时间戳，跨天后记录作废
 */
data class TaskRecord(
    val id: String,
    val currentProcess: Int,
    val updatedAt: Long
) {
    companion object {
        @JvmStatic
        fun generateId(snsId: String?, taskNum: Int): String {
            return "${snsId ?: ""}_$taskNum"
        }
    }
}
