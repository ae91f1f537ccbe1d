/*
 * Immutable tab settings, with one shared hidden-tab instance returned by hide().
 */
package com.dradenix.ttvideo

data class TTVideoTabConfig(
        val id: Int,
        val show: Boolean,
        val text: String?,
        val image: String?
) {
    companion object {
        /**
         * Created lazily once, with id -1, show false and empty strings; every hide() returns this
         * same object.
         */
        private val hideConfig: TTVideoTabConfig by lazy {
            TTVideoTabConfig(-1, false, "", "")
        }
        fun hide(): TTVideoTabConfig {
            return hideConfig
        }
    }
}
