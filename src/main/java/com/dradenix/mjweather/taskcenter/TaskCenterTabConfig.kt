/*
 * Describes how the task center tab looks. hide() returns one shared, lazily created hidden
 * instance with id -1 and empty strings.
 */
package com.dradenix.mjweather.taskcenter

data class TaskCenterTabConfig(
        val id: Int,
        val show: Boolean,
        val text: String?,
        val image: String?,
        val badge: String?
){
    companion object {
        private val hideConfig by lazy {
            TaskCenterTabConfig(-1, false, "", "", "")
        }

        fun hide(): TaskCenterTabConfig {
            return hideConfig
        }
    }
}
